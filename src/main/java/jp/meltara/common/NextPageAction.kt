/*
 * Captures navigation arguments so that a page change can run later as a no-argument callback,
 * passing them unchanged to CommonUtility.nextPage.
 */
package jp.meltara.common

import jp.meltara.base.BaseActivity

class NextPageAction(
    private val activity: BaseActivity,
    private val page: String?,
    private val pageId: String?,
    private val keyword: String,
    private val targetUrl: String
) : Function0<Unit> {
    override fun invoke() {
        CommonUtility.nextPage(
            activity,
            page,
            pageId,
            keyword,
            targetUrl
        )
    }
}
