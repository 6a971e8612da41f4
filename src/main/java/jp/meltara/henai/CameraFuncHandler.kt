/*
 * When passed true, creates an image file URI through CommonUtility and launches the fragment's
 * camera launcher with it; false does nothing.
 */
package jp.meltara.henai

import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility

class CameraFuncHandler(private val baseActivity: BaseActivity, private val reviewFragment: PostReviewFragment): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            val imgUri = CommonUtility.createImageFile(baseActivity)
            reviewFragment.cameraActivityResultLauncher.launch(imgUri)
        }
    }
}
