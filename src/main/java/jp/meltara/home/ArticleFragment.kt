/*
 * Shows the article list in a WebView and switches between a newest page and a ranking page with a
 * toggle. The view binding hands the WebView and swipe-refresh layout to the base class, and the
 * toggle state picks the URL. Each toggle change logs the matching screen name and loads the other
 * page.
 */
package jp.meltara.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseWebViewFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentArticleBinding

class ArticleFragment : BaseWebViewFragment() {
    private var _mBinding: FragmentArticleBinding? = null

    private val mBinding get() = _mBinding!!
    /**
     * Mirrors the toggle so screenLog can pick a screen name; only the toggle listener updates it.
     */
    var isRanking = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentArticleBinding.inflate(inflater)
        mWebView = mBinding.webview
        mSwipeRefreshLayout = mBinding.swipeRefreshLayout
        // Reset before the listener is attached, so this does not trigger a load.
        mBinding.switchTarget.isChecked = false
        mBinding.switchTarget.setOnCheckedChangeListener { buttonView, isChecked ->
            isInit = false
            isRanking = isChecked
            screenLog()
            load(url)
        }
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isInit = false
        load(url)
    }

    override fun onResume() {
        super.onResume()
        screenLog()
        if (isInit) {
            webViewReload()
        }
    }

    fun screenLog() {
        if (isRanking) {
            (activity as? BaseActivity)?.logScreenView("article_list_ranking")
        } else {
            (activity as? BaseActivity)?.logScreenView("article_list")
        }
    }

    override fun didFinishFunc(url: String) {
    }

    /**
     * Read from the toggle, so it works only while the binding exists, between onCreateView and
     * onDestroyView.
     */
    private val url get() = if (mBinding.switchTarget.isChecked) {
        CommonConst.HOME_ARTICLE_RANKING_URL + "?" + CommonUtility.getWebViewParam(requireContext())
    } else {
        CommonConst.HOME_ARTICLE_NEW_URL + "?" + CommonUtility.getWebViewParam(requireContext())
    }
}
