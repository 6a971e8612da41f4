/*
 * Shows the notification settings screen, with a push row and a mail row. The push row shows ON or
 * OFF from the system's notification permission for the app, and tapping it opens the system
 * settings. The mail row can be tapped only when the user is logged in, and it navigates to the
 * mail settings screen. The mail row's text comes from the shared companion flag mMailF. That text
 * is refreshed on every resume and whenever the current back stack entry's "change" value emits.
 */
package jp.meltara.mypage

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.NotificationManagerCompat
import androidx.navigation.fragment.NavHostFragment

import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentNotificationSettingsBinding

class NotificationSettingsFragment : BaseFragment() {

    private var _mBinding: FragmentNotificationSettingsBinding? = null
    /**
     * Throws unless called between onCreateView and onDestroyView, which sets _mBinding back to
     * null.
     */
    private val mBinding get() = _mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentNotificationSettingsBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the root returned by onCreateView, so mBinding keeps pointing at the same
        // views.
        _mBinding = FragmentNotificationSettingsBinding.bind(view)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mBinding.push.setOnClickListener { view ->
            onPush(view)
        }

        // When logged out, the title is greyed, the value and arrow are hidden and no click
        // listener is set, so mail settings cannot be reached.
        if (CommonUtility.isLogin(requireContext())) {
            mBinding.mail.setOnClickListener { view ->
                view.let {
                    onMail(it)
                }
            }
            mBinding.mailTitle.setTextColor(requireContext().getColor(R.color.commonText))
            mBinding.mailValue.visibility = View.VISIBLE
            mBinding.arrow.visibility = View.VISIBLE
        } else {
            mBinding.mailTitle.setTextColor(requireContext().getColor(R.color.disableColor))
            mBinding.mailValue.visibility = View.GONE
            mBinding.arrow.visibility = View.GONE
        }

        // Reacts to the "change" flag in the current back stack entry's saved state
        activity?.supportFragmentManager
            ?.findFragmentById(R.id.nav_host_fragment)
            ?.let {
                (it as? NavHostFragment)?.navController
            }?.let {
                // getLiveData emits the value stored under "change" in this entry's saved state,
                // delivered while the view lifecycle is at least started.
                it.currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("change")
            }?.observe(
                viewLifecycleOwner
            ) {
                // On true, shows the success toast and writes false back so the toast is not
                // repeated. That write emits again as false, which only refreshes the mail text.
                if (it) {
                    showToast(getString(R.string.edit_success))
                    activity?.supportFragmentManager
                        ?.findFragmentById(R.id.nav_host_fragment)
                        ?.let {
                            (it as? NavHostFragment)?.navController
                        }?.let {
                            it?.currentBackStackEntry?.savedStateHandle?.set("change", false)
                        }
                }
                // Runs on every emission, whether the value is true or false.
                setMailValue()
            }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back from the screen opened by onPush updates ON or
        // OFF.
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            mBinding.pushValue.text = getString(R.string.on)
        } else {
            mBinding.pushValue.text = getString(R.string.off)
        }
        setMailValue()
        (activity as? BaseActivity)?.logScreenView("mypage_notifi")
    }

    private fun setMailValue() {
        Handler(Looper.getMainLooper()).post {
            // mMailF is read here but never written in this class.
            if (mMailF) {
                mBinding.mailValue.text = getString(R.string.registed)
            } else {
                mBinding.mailValue.text = getString(R.string.not_registed)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    // Opens the system notification settings for this app
    private fun onPush(view: View) {
        // Builds the platform's app-notification-settings intent and passes the package through
        // the extra key. Both are given as string literals, and the package is fixed to
        // "jp.meltara".
        val pushSettingsIntent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
        pushSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
        pushSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        pushSettingsIntent.putExtra(
            "android.provider.extra.APP_PACKAGE",
            "jp.meltara"
        )
        startActivity(pushSettingsIntent)
    }

    private fun onMail(view: View) {
        // Navigation is posted to the main looper and runs on a later turn, not inside the click
        // callback.
        Handler(Looper.getMainLooper()).post {
            val action =
                NotificationSettingsFragmentDirections.actionNavNotificationToNavNotificationMailSettings()
            activity?.supportFragmentManager
                ?.findFragmentById(R.id.nav_host_fragment)
                ?.let {
                    (it as? NavHostFragment)?.navController
                }?.let {
                    it.navigate(action)
                }
        }
    }

    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance for the whole process.
         */
        var mMailF = false
    }
}
