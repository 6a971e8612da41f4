/*
 * Hosts the home screen of the mini app: a bottom navigation bar wired to a navigation host, plus
 * hidden bottom sheets and a floating map prepared for the base activity. Every tab tap goes
 * through one listener, which can drop a removable web view fragment before it navigates. The
 * stamp tab first fetches the selected rally's detail and only moves there when the user has
 * joined. Companion fields hold process-wide state shared with other screens; tabResId and
 * isForceTabChange carry a pending tab across backToHome, whose afterBackToHome hook calls
 * selectMegryTab, which re-enters the listener and forces the navigation.
 */
package jp.meltara.miniapp.megry.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import jp.meltara.R
import jp.meltara.api.StamprallyModel
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderFragment
import jp.meltara.databinding.MegryActivityHomeBinding
import jp.meltara.map.MapFragment
import jp.meltara.miniapp.common.MiniAppCommonUtility
import jp.meltara.miniapp.megry.common.MegryBaseActivity
import jp.meltara.miniapp.megry.common.MegryCommonUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MegryHomeActivity : MegryBaseActivity() {

    /**
     * Companion state outlives any one activity instance, and values set elsewhere are read when
     * the next tab event fires.
     */
    companion object {
        var selected_stamprally_id: Int? = null
        var stamprally_spot_id: Int? = null
        var isShowStampAnimation: Boolean = false
        var isShowBenefitModal: Boolean = false
        var isShowQuizModal: Boolean = false
        var isStampQrComplete: Boolean = false
        /**
         * The value -1 means no tab is pending; afterBackToHome only selects values of 0 or more,
         * and selectMegryTab resets it to -1.
         */
        var tabResId: Int = -1
        var homePageIndex: Int = -1
        /**
         * One-shot flag set just before backToHome so the next selection navigates without the
         * stamp-tab checks; the listener clears it on use.
         */
        var isForceTabChange: Boolean = false
        var questionType: Int? = null
    }

    private lateinit var mBinding: MegryActivityHomeBinding
    /**
     * While true the listener handles taps normally; when false, one selection is accepted without
     * navigating and the flag goes back to true.
     */
    private var isInitBottomNavigation = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        mBinding = MegryActivityHomeBinding.inflate(layoutInflater)
        // Both bottom sheets start hidden, so only the navigation content shows until something
        // expands them.
        mBottomSheetWebView = BottomSheetBehavior.from(mBinding.bottomSheetWebview)
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetMap = BottomSheetBehavior.from(mBinding.bottomSheetMap)
        mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN
        (supportFragmentManager.findFragmentById(R.id.floating_map) as? MapFragment)?.isFloating = true
        mFloatingBackground = mBinding.floatingBackground
        setContentView(mBinding.root)

        // The cast is unchecked, so the layout must hold a NavHostFragment under this id.
        val navController = (supportFragmentManager.findFragmentById(R.id.megry_nav_host_fragment) as NavHostFragment).navController
        mBinding.megryBottomNavigation.setupWithNavController(navController)
        // Taps navigate by explicit calls in this listener, and return true to accept the
        // selection.
        mBinding.megryBottomNavigation.setOnItemSelectedListener { item ->
            if (!isInitBottomNavigation) {
                isInitBottomNavigation = true
            } else {
                // A forced change skips the login and join checks, because they already passed
                // before backToHome.
                if (isForceTabChange) {
                    isForceTabChange = false
                    NavigationUI.onNavDestinationSelected(item, navController)
                } else if (item.itemId == R.id.megry_nav_stamp) {
                    // With no rally selected, the tap does nothing and the tab stays unselected.
                    selected_stamprally_id?.also { stamprallyId ->
                        val topFragment = activity.supportFragmentManager.fragments.last()
                        if (topFragment is CommonWebViewWithHeaderFragment && topFragment.isRemoveFragment) {
                            topFragment.isRemoveFragment = false
                            activity.supportFragmentManager.beginTransaction().remove(topFragment).commit()
                            activity.supportFragmentManager.popBackStack(topFragment.stackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        }
                        activity.showProgress()
                        // The callback's thread is not assumed, so UI work is moved onto the main
                        // dispatcher.
                        StamprallyModel.getInstance().getStamprallyDetail(activity, stamprallyId) { result, _ ->
                            CoroutineScope(Dispatchers.Main).launch {
                                activity.dismissProgress()
                                val info = result?.info
                                // Example: join_f 1 stores the stamp tab in tabResId, then
                                // backToHome runs afterBackToHome, selectMegryTab sets
                                // selectedItemId, and the listener re-enters with isForceTabChange
                                // true and navigates.
                                if (info?.join_f == 1) {
                                    isForceTabChange = true
                                    tabResId = R.id.megry_nav_stamp
                                    activity.backToHome()
                                } else {
                                    // A logged-in user who has not joined sees an alert whose
                                    // callback sends them to the overview tab instead.
                                    if (CommonUtility.isLogin(activity)) {
                                        MegryCommonUtility.showMegryUnJoinedAlert(activity, info?.image_url ?: "", info?.stamprally_name ?: "", false) {
                                            isForceTabChange = true
                                            tabResId = R.id.megry_nav_overview
                                            activity.backToHome()
                                        }
                                    } else if (CommonUtility.isGuest()) {
                                        // Registration type 1 asks for login, and type 2 shows the
                                        // same join alert; any other value or a null info shows
                                        // nothing.
                                        if (info?.member_registration_type?.toInt() == 1) {
                                            MegryCommonUtility.showLoginConfirm(activity, false)
                                        } else if (info?.member_registration_type?.toInt() == 2) {
                                            MegryCommonUtility.showMegryUnJoinedAlert(activity, info.image_url ?: "", info.stamprally_name ?: "", false) {
                                                isForceTabChange = true
                                                tabResId = R.id.megry_nav_overview
                                                activity.backToHome()
                                            }
                                        }
                                    } else {
                                        // Same choice as the guest branch.
                                        if (info?.member_registration_type?.toInt() == 1) {
                                            MegryCommonUtility.showLoginConfirm(activity, false)
                                        } else if (info?.member_registration_type?.toInt() == 2) {
                                            MegryCommonUtility.showMegryUnJoinedAlert(activity, info.image_url ?: "", info.stamprally_name ?: "", false) {
                                                isForceTabChange = true
                                                tabResId = R.id.megry_nav_overview
                                                activity.backToHome()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Returning false keeps the stamp tab from showing as selected until the
                    // forced re-selection marks it.
                    return@setOnItemSelectedListener false
                } else {
                    val topFragment = activity.supportFragmentManager.fragments.last()
                    var d = 0L
                    if (topFragment is CommonWebViewWithHeaderFragment && topFragment.isRemoveFragment) {
                        topFragment.isRemoveFragment = false
                        activity.supportFragmentManager.beginTransaction().remove(topFragment).commit()
                        activity.supportFragmentManager.popBackStack(topFragment.stackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        // The 500 ms delay lets the removal and pop settle before navigating; with
                        // nothing removed, navigation is posted with no delay.
                        d = 500L
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        NavigationUI.onNavDestinationSelected(item, navController)
                    }, d)
                }
            }
            true
        }
        // A "target" extra, if present, is handed on once the screen is set up.
        intent.getStringExtra("target")?.also { target ->
            MiniAppCommonUtility.next(this, target)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun selectMegryTab(resId: Int) {
        // Dispatchers.Main runs the block in a later main-thread dispatch, so callers on any
        // thread can use this.
        CoroutineScope(Dispatchers.Main).launch {
            isInitBottomNavigation = true
            // Setting selectedItemId fires the item listener, which does the actual navigation.
            mBinding.megryBottomNavigation.selectedItemId = resId
            // Reset so that a later afterBackToHome does not select the same tab again.
            tabResId = -1
        }
    }

    fun setBottomNavigationVisible(visible: Boolean) {
        if (visible) {
            mBinding.megryBottomNavigation.visibility = View.VISIBLE
        } else {
            // GONE also frees the space the bar took in the layout.
            mBinding.megryBottomNavigation.visibility = View.GONE
        }
    }

    fun getTopFragment(): Fragment? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.megry_nav_host_fragment) as? NavHostFragment
        // Returns the nav host's first child, or null only when the nav host is missing; it[0]
        // needs the child list to be non-empty.
        return navHostFragment?.childFragmentManager?.fragments?.let{it[0]}
    }

    fun getCurrentFragment(): Fragment? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.megry_nav_host_fragment) as? NavHostFragment
        val topFragment = navHostFragment?.childFragmentManager?.fragments?.let{it[0]}
        // When the top is MegryHomeFragment, the lookup goes one level deeper through its own
        // getCurrentFragment.
        return if (topFragment is MegryHomeFragment) topFragment.getCurrentFragment()
        else topFragment
    }

    override fun afterBackToHome() {
        // Runs after backToHome and applies a tab stored by the stamp-tab flow; a value of -1 does
        // nothing.
        if (tabResId >= 0) selectMegryTab(tabResId)
    }

    override fun isHome(): Boolean {
        // Always reports this activity as the home screen.
        return true
    }

}
