/*
 * On a yes answer, removes the image at index from the fragment's list, queues its positive server
 * id for deletion, and redraws the images.
 */
package jp.meltara.henai

internal class DeleteImageCallback(private val fragment: PostReviewFragment, private val index: Int) : (Boolean) -> Unit {

    override fun invoke(isAcceptYes: Boolean) {
        if (isAcceptYes) {
            val imageInfo = fragment.mImageList[index]
            // Images without a positive id are only dropped locally.
            if (imageInfo.id != null && (imageInfo.id ?: 0) > 0)
                fragment.mDeleteImageList += imageInfo.id!!
            fragment.mImageList.removeAt(index)
            fragment.setImageView()
        }
    }
}
