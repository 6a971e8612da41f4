/*
 * Shows one app article: it fetches the detail for the host activity's article id, then fills the
 * title and date on the main thread and loads the assembled HTML into the web view. If the host
 * was opened with the back-to-home flag, an empty or missing article sends the user back to the
 * top tab instead of showing an error. Otherwise a missing article shows the server errors, or a
 * generic message when there are none. Each resume logs a screen view named after the article id.
 */
package jp.meltara.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.meltara.R
import jp.meltara.api.ArticleAppModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseWebViewFragment
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentAppArticleDetailBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * app記事詳細フラグメントクラス
 */
class AppArticleDetailtFragment : BaseWebViewFragment() {

    private var _mBinding: FragmentAppArticleDetailBinding? = null
    internal val mBinding get() = _mBinding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentAppArticleDetailBinding.inflate(inflater)
        val view = mBinding.root
        mWebView = mBinding.webview
        return view
    }
    override fun didFinishFunc(url: String) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Falls back to an empty id when the host is not an AppArticleDetailActivity or has no id.
        val articleId = (activity as? AppArticleDetailActivity)?.mArticleId ?: ""

        ArticleAppModel.getInstance().getArticleDetail(requireContext(), articleId, { model, errors ->
            GlobalScope.launch(Dispatchers.Main) {

                // Any exception in the update is caught and ignored, for example mBinding throwing
                // when the view was destroyed before the response arrived.
                try {
                    val isBackHome = (activity as? AppArticleDetailActivity)?.isBackHome ?: false

                    model?.info?.let { _model ->
                        mBinding.title.text = _model.title ?: ""
                        mBinding.date.text = _model.publish_date ?: ""

                        // Null parts count as empty, so the body is empty only when all three
                        // parts are null or empty.
                        val body: String = (_model.html_start ?: "") + (_model.body ?: "") + (_model.html_end ?: "")
                        // Only an empty title together with an empty body counts as an empty
                        // article; an empty title with a non-empty body is still loaded.
                        if (isBackHome && mBinding.title.text == "" && body == "") {
                            (activity as? BaseActivity)?.backToHome(CommonUtility.getTabIndex("top"))
                            // This leaves the coroutine, so nothing is loaded into the web view.
                            return@launch
                        }
                        loadData(body)
                    } ?: run {
                        if (isBackHome) {
                            (activity as? BaseActivity)?.backToHome(CommonUtility.getTabIndex("top"))
                            return@launch
                        }

                        // An empty error list is handled like null and falls back to the
                        // other_error message.
                        if (errors != null && errors.isNotEmpty())
                            showErrorMessage(errors)
                        else {
                            showMessage(getString(R.string.other_error))
                        }
                    }
                } catch (e: Exception) {

                }

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // APP記事詳細表示ログ
        val articleId = (activity as? AppArticleDetailActivity)?.mArticleId ?: ""
        (activity as? BaseActivity)?.logScreenView("hat_detail_" + articleId,
            "hat_detail")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }
}
