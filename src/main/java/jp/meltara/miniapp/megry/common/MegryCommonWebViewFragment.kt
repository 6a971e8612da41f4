/*
 * Inflates a layout holding a web view, a pull-to-refresh layout and a close button, and registers
 * itself with the host activity as its back-press listener. loadWithParam adds a "param" query
 * value, taken from CommonUtility, to the URL before loading it. Back presses step back through
 * the web view's history and finish the activity once no history is left.
 */
package jp.meltara.miniapp.megry.common

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.MegryFragmentCommonWebviewBinding
import jp.meltara.miniapp.common.MiniAppBaseWebViewFragment

class MegryCommonWebViewFragment : MiniAppBaseWebViewFragment(), BackPressListener {

    private var _mBinding : MegryFragmentCommonWebviewBinding? = null
    /**
     * Throws if read before onCreateView has set the binding.
     */
    private val mBinding : MegryFragmentCommonWebviewBinding
        get() = _mBinding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _mBinding = MegryFragmentCommonWebviewBinding.inflate(inflater)
        mWebView = mBinding.webview
        mSwipeRefreshLayout = mBinding.swipeRefreshLayout
        return mBinding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.close.setOnClickListener{
            activity?.finish()
        }
        (activity as? BaseActivity)?.setSkipBack(true)
        (activity as? BaseActivity)?.setMListener(this)
        isInit = false
    }

    override fun didFinishFunc(url: String) {}

    override fun onResume() {
        super.onResume()
    }

    /**
     * Reads the binding, so it must only be called after onCreateView.
     */
    fun setClose(isEnabled: Boolean) {
        mBinding.close.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    fun loadWithParam(url: String) {
        val uri = Uri.parse(url)
        // The value is looked up on every call through requireContext, which throws if the
        // fragment is not attached.
        val webViewParamValue = CommonUtility.getWebViewParamValue(requireContext())
        load(uri.getAddParameterStr("param", webViewParamValue, true))
    }

    override fun onBackPress(): Boolean {
        if (mWebView?.canGoBack() == true) {
            mWebView?.goBack()
            // Both branches return false; going back in web history takes priority over closing.
            return false
        }
        activity?.finish()
        return false
    }

}
