/*
 * Shows a web page under a header, taking its title and URL from navigation arguments, and handles
 * the back key by walking the WebView history before leaving the screen. onViewCreated registers
 * the fragment as the activity's back listener, saves the activity's skip-back flag and forces it
 * on, and onBackPress restores that flag when it pops the fragment. Each load sets isClear so that
 * the next onPageFinished wipes the history, making the loaded page the history root. onResume
 * reloads only while the inherited isInit flag is set, which onViewCreated clears.
 */
package jp.meltara.common

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import java.net.URLEncoder
import jp.meltara.R
import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseWebViewFragment
import jp.meltara.databinding.FragmentCommonWebviewWithHeaderBinding

/**
 * 共通WebViewで、ヘッダ付きの画面
 */
class CommonWebViewWithHeaderFragment : BaseWebViewFragment()
    , BackPressListener {
    /**
     * Activity skip-back setting captured before this fragment overrides it; written back whenever
     * the fragment pops itself.
     */
    var isActivitySkipBack: Boolean = false

    private var _mBinding: FragmentCommonWebviewWithHeaderBinding? = null
    /**
     * Throws if read before onCreateView assigns the binding.
     */
    private val mBinding  get() = _mBinding!!
    private val args : CommonWebViewWithHeaderFragmentArgs by navArgs()
    /**
     * Set by every load and consumed by the next onPageFinished.
     */
    var isClear: Boolean = false
    /**
     * When zero or more, back returns to that home tab instead of using WebView history.
     */
    var mBackTabIndex: Int = -1
    var defaultTitle: String = ""
    var isRemoveFragment: Boolean = false
    /**
     * When true, back ignores WebView history and leaves the screen.
     */
    var isSkipBack: Boolean = false
    /**
     * Popped inclusively when isRemoveFragment is set.
     */
    var stackName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _mBinding = FragmentCommonWebviewWithHeaderBinding.inflate(inflater)

        isBrawser = false
        mWebView = mBinding.webview
        mBinding.close.setOnClickListener {
            activity?.finish()
        }

        mBinding.close.visibility = View.GONE

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Read before setSkipBack(true) so the original value survives for restoring.
        isActivitySkipBack = (activity as? BaseActivity)?.isSkipBack() ?: false
        (activity as? BaseActivity)?.setSkipBack(true)

        (activity as? BaseActivity)?.setMListener(this)

        // A missing argument is swallowed; an empty title keeps the layout's text, though
        // defaultTitle still becomes empty.
        try {
            val title = args.title
            if (title.count() > 0) {
                mBinding.title.setText(title)
            }
            defaultTitle = title
        } catch(e: Exception) {}

        try {
            val url = args.url
            if (url.count() > 0) {
                val uri = Uri.parse(url)
                val param = uri.getQueryParameter("param")
                val paramValue = CommonUtility.getWebViewParamValue(requireContext())
                // Example: url "…?param=x" with a non-empty paramValue and isSkipEnquete false is
                // rebuilt with paramValue under "param"; otherwise the URL loads unchanged.
                if (isSkipEnquete || param == null || param.length <= 0 || paramValue.length <= 0) {
                    load(url)
                } else {
                    val editUri = uri.addUriParameter("param", paramValue)
                    load(editUri.toString())
                }
            } else {
                load(url)
            }
        } catch(e: Exception) {}

        isInit = false
    }

    override fun onResume() {
        super.onResume()

        // On purchase-complete pages the early return keeps the completion page from being
        // reloaded on resume.
        if (mWebView?.url?.startsWith(CommonConst.webViewBaseUrl + "/ticket/purchase/complete") == true)
        {
            // チケット購入の場合
            return;
        }
        else if (mWebView?.url?.startsWith(CommonConst.webViewBaseUrl + "/product/purchase/complete") == true) {
            // 商品購入の場合
            return;
        }

        if (isInit) {
            webViewReload()
        }
    }

    override fun load(url: String) {
        isClear = true;

        // For logged-in users the encoded param value is set as the "enquete_param" cookie for
        // this URL and flushed before the base load runs.
        if (isSkipEnquete) {
            val context = this.requireContext()
            if (CommonUtility.isLogin(context)) {
                val key: String = "enquete_param"
                val value: String = URLEncoder.encode(CommonUtility.getWebViewParamValue(this.requireContext(), null, null, true), "UTF-8")
                val cookieData  = key + "=" + value
                val cookieManager = CookieManager.getInstance()
                cookieManager.setCookie(
                    url,
                    cookieData
                )
                cookieManager.flush()
            }
        }
        super.load(url)
    }

    override fun onPageFinished(url: String?) {
        // Clearing here makes canGoBack false on the freshly loaded page, so back leaves the
        // screen rather than returning to earlier pages.
        if (isClear) {
            mWebView?.clearHistory()
        }
        isClear = false
    }

    fun setTitle(title: String) {
        mBinding.title.setText(title)
        defaultTitle = title
    }

    fun getTitle(): String {
        return mBinding.title.text.toString()
    }

    fun setClose() {
        mBinding.close.visibility = View.VISIBLE
        // Both setClose and hiddenClose hand the close button to the base class through
        // mCloseView.
        mCloseView = mBinding.close
    }

    fun hiddenClose() {
        mBinding.close.visibility = View.GONE
        mCloseView = mBinding.close
    }

    fun hiddenBack() {
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun didFinishFunc(url: String) {
    }

    /**
     * Returns true only when the fragment popped itself; going back in the WebView, switching tabs
     * or finishing the activity return false.
     */
    override fun onBackPress(): Boolean {
        val isBackTargetWebView = (activity as? CommonWebViewWithHeaderActivity)?.isBackTargetMode ?: false

        // In back-target mode, an activity that is not itself the target sets the shared flag and
        // finishes.
        if (isBackTargetWebView && (activity as? CommonWebViewWithHeaderActivity)?.isBackTarget != true) {
            BaseActivity.isBackTargetMode = true

            activity?.finish()
        } else {
            if (mBackTabIndex >= 0) {
                (activity as? BaseActivity)?.backToHome(mBackTabIndex)
                return false
            } else {
                if (mWebView?.canGoBack() != true || isSkipBack) {
                    // 遷移せずに画面終了

                } else {
                    // Each pass goes back one entry; leaving a purchase confirmation whose
                    // previous page is SMS authentication loops to go back again, and leaving any
                    // other confirmation stops there.
                    do {
                        if (mWebView?.canGoBack() != true) {
                            break
                        }

                        val index = mWebView?.copyBackForwardList()?.currentIndex ?: break
                        val currentUrl = mWebView?.copyBackForwardList()?.getItemAtIndex(index)?.url
                        val prevUrl = mWebView?.copyBackForwardList()?.getItemAtIndex(index - 1)?.url
                        // WebViewの履歴を一つ戻す
                        mWebView?.goBack()

                        if (currentUrl?.startsWith(CommonConst.PURCHASED_PRODUCT_CONFIRM_URL) == true
                            || currentUrl?.startsWith(CommonConst.PURCHASED_TICKET_CONFIRM_URL) == true) {
                            val prevShowUrl = CommonConst.SMS_AUTHENTICATION_URL
                            if (prevUrl?.startsWith(prevShowUrl) == true) {
                                continue
                            }

                            return false
                        }

                        // Restores the header title when moving onto or off the point-rule page.
                        when (prevUrl?.startsWith(CommonConst.POINT_RULE_URL)) {
                            true -> {
                                setTitle(getString(R.string.other_point_rule))
                            }
                            else -> {
                                when (currentUrl?.startsWith(CommonConst.POINT_RULE_URL)) {
                                    true -> {
                                        setTitle(getString(R.string.mypage_point))
                                    }
                                    else -> {}
                                }
                            }
                        }

                        return false
                    } while(!false)
                }
            }

            // Reached when there is no history to use or isSkipBack is set.
            if (activity is CommonWebViewWithHeaderActivity) {
                activity?.finish()
            } else {
                if (isRemoveFragment) {
                    isRemoveFragment = false
                    (activity as? BaseActivity)?.setSkipBack(isActivitySkipBack)
                    // Flag 1 is the inclusive pop, so the entry named stackName is removed as
                    // well.
                    activity?.supportFragmentManager?.popBackStack(stackName, 1)
                    return true
                } else {
                    (activity as? BaseActivity)?.setSkipBack(isActivitySkipBack)
                    findNavController().popBackStack()
                    return true
                }
            }
        }

        return false
    }
}
