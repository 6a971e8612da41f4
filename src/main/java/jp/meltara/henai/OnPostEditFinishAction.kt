/*
 * Finishes the fragment's activity, but only when it is a BaseActivity.
 */
package jp.meltara.henai

import jp.meltara.base.BaseActivity

class OnPostEditFinishAction(private val reviewFragment: PostReviewFragment): () -> Unit {
    override fun invoke() {
        (reviewFragment.activity as? BaseActivity)?.finish()
    }
}
