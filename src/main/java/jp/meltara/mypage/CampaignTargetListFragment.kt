/*
 * Shows one campaign list as a web page. newInstance stores a target type in the arguments.
 * onCreateView reads it back and hands the bound web view and refresh layout to
 * BaseWebViewFragment, and onViewCreated builds the URL and loads it. Types 1 and 2 use the
 * campaign URL with a target_type query; type 3 uses the entry URL without one. Types 1 to 3 also
 * log their own screen name on resume.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseWebViewFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentCampaignTargetListBinding

class CampaignTargetListFragment : BaseWebViewFragment() {
    private var _mBinding: FragmentCampaignTargetListBinding? = null
    private val mBinding get() = _mBinding!!
    /**
     * This default holds only until onCreateView reads the argument.
     */
    private var mTargetType = 1

    companion object {
        fun newInstance(targe_type: Int): CampaignTargetListFragment {
            val args = Bundle()
            // onCreateView reads this value back under the same key, so both places must spell it
            // identically.
            args.putInt("targe_type", targe_type)
            val fragment = CampaignTargetListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val bundle: Bundle = requireArguments()
        // If the key is absent, getInt gives 0, which builds a campaign URL with target_type=0 and
        // logs nothing on resume.
        mTargetType = bundle.getInt("targe_type")

        _mBinding = FragmentCampaignTargetListBinding.inflate(inflater)
        // These inherited fields must be set here, before super.onViewCreated and load run.
        mWebView = mBinding.webview
        mSwipeRefreshLayout = mBinding.swipeRefreshLayout

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isInit = false

        val url: String = if (mTargetType == 3) {
            CommonConst.ENTRY_CAMPAIGN_URL + "?" + CommonUtility.getWebViewParam(requireContext())
        } else {
            // For example, type 2 gives CAMPAIGN_URL + "?target_type=2&" followed by the common
            // web view parameters.
            CommonConst.CAMPAIGN_URL + "?target_type=" + mTargetType + "&" + CommonUtility.getWebViewParam(requireContext())
        }
        super.load(url)
    }

    override fun onResume() {
        super.onResume()

        // Any type outside 1 to 3 logs no screen view.
        when (mTargetType) {
            1 -> (activity as? BaseActivity)?.logScreenView("campaign_list_open")
            2 -> (activity as? BaseActivity)?.logScreenView("campaign_list_end")
            3 -> (activity as? BaseActivity)?.logScreenView("campaign_list_entry")
        }
    }

    /**
     * Nothing is done after a page finishes loading.
     */
    override fun didFinishFunc(url: String) {
    }
}
