/*
 * Shows a WebView panel with back and close buttons that report closing to a listener. Every load
 * marks the history for clearing, and the next finished page wipes it. As a result, back
 * navigation stays within the pages reached after the latest load.
 */
package jp.meltara.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.base.BaseWebViewFragment
import jp.meltara.databinding.FragmentFloatingWebviewBinding

class FloatingWebViewFragment : BaseWebViewFragment() {
    private var _mBinding: FragmentFloatingWebviewBinding? = null

    private val mBinding get() = _mBinding!!

    var mListener: CloseListener? = null
    /**
     * Set by load and consumed by the next onPageFinished.
     */
    var isClear = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentFloatingWebviewBinding.inflate(inflater)
        mWebView = mBinding.webview
        // Back steps through WebView history first and closes the panel only when there is nothing
        // to go back to.
        mBinding.back.setOnClickListener {
            if (mWebView?.canGoBack() == true) {
                mWebView?.goBack()
            } else {
                mListener?.onClose()
            }
        }
        mBinding.close.setOnClickListener {
            mListener?.onClose()
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun load(url: String) {
        isClear = true
        super.load(url)
    }

    override fun onPageFinished(url: String?) {
        if (isClear) {
            mWebView?.clearHistory()
        }
        isClear = false
    }

    override fun didFinishFunc(url: String) {
    }

    interface CloseListener {
        fun onClose()
    }
}
