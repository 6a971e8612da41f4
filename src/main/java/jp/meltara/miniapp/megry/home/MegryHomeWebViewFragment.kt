/*
 * Shows the web page whose address is passed in the "targetUrl" argument, which getInstance stores
 * and onCreate reads back. onCreateView hands the layout's webview and swipe refresh layout to the
 * base class and records the CommonUtility.isLogin result. onViewCreated clears isInit and loads
 * the URL with a "param" query value added. onResume reloads only when isInit is true or the
 * isLogin result differs from the recorded one.
 */
package jp.meltara.miniapp.megry.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.MegryFragmentHomeWebviewBinding
import jp.meltara.miniapp.common.MiniAppBaseWebViewFragment

class MegryHomeWebViewFragment : MiniAppBaseWebViewFragment() {
  private var _mBinding: MegryFragmentHomeWebviewBinding? = null
  private val mBinding get() = _mBinding!!
  companion object {
    /**
     * The URL goes into the arguments bundle so it is kept when the system re-creates the
     * fragment.
     */
    fun getInstance(paramUrl: String) : MegryHomeWebViewFragment {
      val args = Bundle()
      args.putString("targetUrl",paramUrl)
      val fragment = MegryHomeWebViewFragment()
      fragment.arguments = args
      return fragment
    }
  }
  var targetUrl: String = ""
  var isLoginStatus: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing argument leaves targetUrl empty.
    targetUrl = arguments?.getString("targetUrl") ?: ""
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // WebViewの表示
    _mBinding = MegryFragmentHomeWebviewBinding.inflate(inflater)
    mWebView = mBinding.webview
    mSwipeRefreshLayout = mBinding.swipeRefreshLayout
    isLoginStatus = CommonUtility.isLogin(requireContext()!!)
    return mBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    isInit = false
    load(Uri.parse(targetUrl).getAddParameterStr("param", CommonUtility.getWebViewParamValue(requireContext()!!), true))
  }

  override fun didFinishFunc(url: String) { }

  override fun onResume() {
    super.onResume()
    // Nothing to do when isInit is false and the login result is unchanged; for example, recorded
    // false and now true makes the condition false, so the page reloads.
    if (!isInit && isLoginStatus == CommonUtility.isLogin(requireContext()!!)) {
      return
    }
    // The record is updated before reloading so the next resume compares against the new value.
    isLoginStatus = CommonUtility.isLogin(requireContext()!!)
    webViewReload()
  }
}
