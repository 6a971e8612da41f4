/*
 * Shows a web view with back and close buttons, and reports closing through a CloseListener that
 * the owner sets. The back button walks back through web history and closes only once none is
 * left. Each load call sets isClear, so when that page finishes loading the history is cleared and
 * the newly loaded page becomes the start of back navigation.
 */
package jp.meltara.miniapp.megry.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.meltara.databinding.MegryFragmentFloatingWebviewBinding
import jp.meltara.miniapp.common.MiniAppBaseWebViewFragment

class MegryFloatingWebViewFragment : MiniAppBaseWebViewFragment() {

    private var _mBinding: MegryFragmentFloatingWebviewBinding? = null
    private val mBinding: MegryFragmentFloatingWebviewBinding
        get() = _mBinding!!

    /**
     * With no listener set, both the close button and back at the first page do nothing.
     */
    var mListener: CloseListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _mBinding = MegryFragmentFloatingWebviewBinding.inflate(inflater)
        mWebView = mBinding.webview
        
        mBinding.back.setOnClickListener {
            if (mWebView?.canGoBack() == true) mWebView?.goBack()
            else mListener?.onClose()
        }

        mBinding.close.setOnClickListener {
            mListener?.onClose()
        }

        return mBinding.root
    }
    
    override fun didFinishFunc(url: String) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * True from a load call until the next onPageFinished, so links followed inside the page keep
     * their history.
     */
    var isClear = false
    override fun load(url: String) {
        isClear = true
        super.load(url)
    }
    
    override fun onPageFinished(url: String?) {

        if (isClear) mWebView?.clearHistory()
        isClear = false
    }

    interface CloseListener {

        fun onClose()
    }
}
