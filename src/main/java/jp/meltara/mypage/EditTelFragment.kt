/*
 * Shows the telephone edit page in a WebView and sends the result back to the previous screen.
 * onCreateView inflates the binding and hands its WebView and refresh layout to the base class,
 * and onViewCreated then loads the page. finish stores the number on the previous back stack entry
 * under "tel" and pops this screen.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseWebViewFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentEditTelBinding

class EditTelFragment : BaseWebViewFragment(){

    private var _mBinding: FragmentEditTelBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    private val mBinding get() = _mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _mBinding = FragmentEditTelBinding.inflate(inflater)

        mWebView = mBinding.webview
        mSwipeRefreshLayout = mBinding.swipeRefreshLayout
        isSkipNextView = true
        return mBinding.root
    }

    override fun didFinishFunc(url: String) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Because isInit is cleared here, onResume's reload runs only if isInit is set true again
        // after this point, and not just because the view was created.
        isInit = false
        ((activity as? BaseActivity)?.supportActionBar)?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setTitle(getString(R.string.edit_profile_tel_title))

        // The query string is built by joining the constant URL and the parameters from
        // getWebViewParam with "?".
        load(CommonConst.EDIT_TEL_URL + "?" + CommonUtility.getWebViewParam(requireContext()))
    }

    override fun onResume() {
        super.onResume()

        if (isInit) webViewReload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding when the view is destroyed, while the fragment itself may stay on
        // the back stack.
        _mBinding = null
    }

    fun finish(tel:String){
        // The store and the pop are held back until the fragment is resumed, so a call made while
        // it is paused runs on the next resume.
        lifecycleScope.launchWhenResumed {
            // If there is no previous entry, the safe calls skip the store, but popBackStack still
            // runs.
            findNavController().previousBackStackEntry?.savedStateHandle?.set("tel", tel)

            findNavController().popBackStack()
        }
    }

    fun setTitle(targetTitle:String){
        mBinding.toolbar.setMainTitle(targetTitle)
    }
}
