/*
 * Shows one news article in a web view. Once the view exists, it resolves the article id, shows a
 * progress indicator and requests the detail from NewsModel. On the UI thread it then fills in the
 * title and date and loads the assembled HTML, or it shows an error. The binding lives only
 * between onCreateView and onDestroyView, so the async callback checks it before touching any
 * view.
 */
package jp.meltara.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import jp.meltara.R
import jp.meltara.api.NewsModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseWebViewFragment
import jp.meltara.databinding.FragmentNewsDetailBinding

class NewsDetailFragment : BaseWebViewFragment() {

    private var _mBinding: FragmentNewsDetailBinding? = null
    /**
     * Non-null accessor that throws if it is used outside the view lifecycle.
     */
    private val mBinding get() = _mBinding!!

    // Retrieve navigation arguments
    private val mArgs: NewsDetailFragmentArgs by navArgs()

    private lateinit var mNewsId: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentNewsDetailBinding.inflate(inflater)
        mWebView = mBinding.webview
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        showProgress()
        // The host activity's intent extra takes priority over the navigation argument when it is
        // present.
        mNewsId = (activity as? NewsDetailActivity)?.mNewsId ?: mArgs.newsId
        NewsModel.instance.getNewsDetail(requireContext(), mNewsId) { result, error ->
            activity?.runOnUiThread {
                dismissProgress()
                // The view may have been destroyed while the request was pending, so this check
                // comes after the progress indicator is dismissed.
                if (_mBinding == null) return@runOnUiThread
                if (result?.info != null) {
                    mBinding.title.text = result.info.title ?: ""
                    mBinding.date.text = result.info.publish_date ?: ""
                    // Null parts become empty strings, so a missing body still loads the
                    // surrounding HTML.
                    loadData((result.info.html_start ?: "") + (result.info.body ?: "") + (result.info.html_end ?: ""))
                } else if (!error.isNullOrEmpty()) {
                    showErrorMessage(error)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logging screen view
        (activity as? BaseActivity)?.logScreenView(
            "notice_detail_${mNewsId}",
            "notice_detail"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    override fun didFinishFunc(url: String) {}
}
