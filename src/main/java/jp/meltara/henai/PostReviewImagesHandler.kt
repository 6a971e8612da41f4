/*
 * Adds encoded images to the shared request map, then either rejects an empty map with a failure
 * message or sends it through ReviewModel.postReview, with PostReviewResultHandler handling the
 * reply.
 */
package jp.meltara.henai

import jp.meltara.R
import jp.meltara.api.ReviewModel
import kotlin.jvm.internal.Ref

class PostReviewImagesHandler(private val param: Ref.ObjectRef<MutableMap<String, Any>>, private val reviewFragment: PostReviewFragment, private val complete: (success: Boolean) -> Unit): (Array<String>?) -> Unit {
    override fun invoke(encodedImageArray: Array<String>?) {
        // Null or empty arrays leave the map untouched, so image_data is then absent.
        if (encodedImageArray?.isNotEmpty() == true) {
            param.element["image_data"] = encodedImageArray
        }
        if (param.element.isEmpty()) {
            reviewFragment.dismissProgress()
            reviewFragment.showMessage(reviewFragment.requireActivity().getString(R.string.review_post_failure), PostReviewNoDataCompleteFalse(complete))
            return
        }
        ReviewModel.getInstance().postReview(reviewFragment.requireContext(), param.element, PostReviewResultHandler(reviewFragment, complete))
    }
}
