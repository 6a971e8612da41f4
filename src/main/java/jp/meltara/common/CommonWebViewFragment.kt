/*
 * Shows a full-screen web view whose navigation history is cleared each time a new URL comes in
 * through load, so back navigation cannot return to pages from before that load.
 */
package jp.meltara.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.meltara.base.BaseWebViewFragment
import jp.meltara.databinding.FragmentCommonWebviewBinding

class CommonWebViewFragment : BaseWebViewFragment() {

    private var _mBinding: FragmentCommonWebviewBinding? = null
    /**
     * Valid only after onCreateView; reading it earlier throws NullPointerException.
     */
    private val mBinding get() = _mBinding!!
    var isClear: Boolean = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _mBinding = FragmentCommonWebviewBinding.inflate(inflater)
        mWebView = mBinding.webview

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun load(url: String) {
        isClear = true
        super.load(url)
    }

    /**
     * isClear is reset after the first finished page, so pages reached later by following links
     * keep their history.
     */
    override fun onPageFinished(url: String?) {
        // 新しいURLを読み込んだ直後は履歴を消す
        if (isClear)
            mWebView?.clearHistory()

        isClear = false
    }

    override fun didFinishFunc(url: String) {
    }
}
