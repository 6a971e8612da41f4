/*
 * Screen where the user turns mail notifications off after giving at least one of five reasons.
 * Each reason checkbox shows or hides its own detail field and re-evaluates whether the
 * unsubscribe button is enabled. Unsubscribing sends all five reasons and a mail_f of 0 through
 * MemberModel.instance.edit. On success it clears NotificationSettingsFragment.mMailF, leaves
 * "change" = true for the previous back stack entry, and pops back. Cancel leaves "change" = false
 * and pops. The view binding is valid only between onCreateView and onDestroyView.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.NavHostFragment

import jp.meltara.R
import jp.meltara.api.MemberModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.KeyboardVisibility
import jp.meltara.databinding.FragmentNotificationMailUnsubscribeBinding

class NotificationMailUnsubscribeFragment : BaseFragment(), KeyboardVisibility.OnKeyboardVisibilityListener {

    /**
     * Non-null only while the view exists. It is set in onCreateView and onViewCreated and cleared
     * in onDestroyView.
     */
    private var _mBinding: FragmentNotificationMailUnsubscribeBinding? = null
    
    /**
     * Throws if read outside the view lifetime, for example in a callback that runs after
     * onDestroyView.
     */
    private val mBinding: FragmentNotificationMailUnsubscribeBinding
        get() = _mBinding!!
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _mBinding = FragmentNotificationMailUnsubscribeBinding.inflate(inflater)

        // The keyboard listener is only registered when the fragment has an activity. It routes to
        // onVisibilityChanged.
        val kv = activity?.let { KeyboardVisibility(it) }
        if (kv != null) {
            kv.setKeyboardVisibilityListener(this)
        }

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _mBinding = FragmentNotificationMailUnsubscribeBinding.bind(view)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Starts disabled because no reason is checked yet. After that, checkChange decides the
        // state on every checkbox toggle.
        mBinding.unsubscribeButton.isEnabled = false
        mBinding.unsubscribeButton.setOnClickListener { onUnsbscribe(it) }
        mBinding.cancelButton.setOnClickListener { onCancel(it) }

        // All five reason listeners follow the same pattern. They recompute the button state, then
        // show the matching detail area while checked; GONE removes it from the layout.
        mBinding.reason01.setOnCheckedChangeListener { _, isChecked ->
            checkChange()
            if (isChecked) {
                mBinding.reason01DetailArea.visibility = View.VISIBLE
            } else {
                mBinding.reason01DetailArea.visibility = View.GONE
            }
        }
        mBinding.reason02.setOnCheckedChangeListener { _, isChecked ->
            checkChange()
            if (isChecked) {
                mBinding.reason02DetailArea.visibility = View.VISIBLE
            } else {
                mBinding.reason02DetailArea.visibility = View.GONE
            }
        }
        mBinding.reason03.setOnCheckedChangeListener { _, isChecked ->
            checkChange()
            if (isChecked) {
                mBinding.reason03DetailArea.visibility = View.VISIBLE
            } else {
                mBinding.reason03DetailArea.visibility = View.GONE
            }
        }
        mBinding.reason04.setOnCheckedChangeListener { _, isChecked ->
            checkChange()
            if (isChecked) {
                mBinding.reason04DetailArea.visibility = View.VISIBLE
            } else {
                mBinding.reason04DetailArea.visibility = View.GONE
            }
        }
        mBinding.reason05.setOnCheckedChangeListener { _, isChecked ->
            checkChange()
            if (isChecked) {
                mBinding.reason05DetailArea.visibility = View.VISIBLE
            } else {
                mBinding.reason05DetailArea.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept; mBinding throws from here
        // on.
        _mBinding = null
    }

    private fun checkChange() {
        // Logical OR over the five checkboxes. If only reason03 is checked the button is enabled;
        // unchecking it disables the button again.
        mBinding.unsubscribeButton.isEnabled = mBinding.reason01.isChecked || mBinding.reason02.isChecked || mBinding.reason03.isChecked || mBinding.reason04.isChecked || mBinding.reason05.isChecked
    }

    /**
     * Builds one survey entry, keeping the text only when the reason is selected and the text is
     * non-empty. For example, (false, "abc") gives select_f 0 with input_text "", and (true, "x")
     * gives 1 with "x".
     */
    private fun getMailEnquete(select_f: Boolean, input_text: String?): Map<String, Any?> {
        val detailText = if (select_f && input_text != null && input_text.isNotEmpty()) {
            input_text
        } else {
            ""
        }
        return mapOf(
                "select_f" to if (select_f) 1 else 0,
                "input_text" to detailText
        )
    }

    private fun onUnsbscribe(view: View) {
        // All five reasons are always sent under keys "1" to "5". Unchecked reasons are sent with
        // select_f 0 and empty text.
        val params = mapOf(
                "mail_f" to 0,
                "mail_enquete" to mapOf(
                        "1" to getMailEnquete(mBinding.reason01.isChecked, mBinding.reason01Detail.text.toString()),
                        "2" to getMailEnquete(mBinding.reason02.isChecked, mBinding.reason02Detail.text.toString()),
                        "3" to getMailEnquete(mBinding.reason03.isChecked, mBinding.reason03Detail.text.toString()),
                        "4" to getMailEnquete(mBinding.reason04.isChecked, mBinding.reason04Detail.text.toString()),
                        "5" to getMailEnquete(mBinding.reason05.isChecked, mBinding.reason05Detail.text.toString())
                )
        )
        // The result is handled inside runOnUiThread; if the activity is gone by then, nothing in
        // the callback runs.
        MemberModel.instance.edit(requireContext(), params) { result, errors ->
            activity?.runOnUiThread {
                dismissProgress()
                // Success requires info to be present and is_success to equal 1. Otherwise the
                // server's errors are shown, or a generic message if there are none.
                if (result?.info != null && result.info.is_success == 1) {
                    NotificationSettingsFragment.mMailF = false
                    val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
                    val navController = (fragment as? NavHostFragment)?.navController
                    // The previous screen reads "change" from its savedStateHandle: true here,
                    // false on cancel. It is set before popBackStack, while that entry is still
                    // the previous one.
                    navController?.previousBackStackEntry?.savedStateHandle?.set("change", true)
                    navController?.popBackStack()
                } else if (!errors.isNullOrEmpty()) {
                    showErrorMessage(errors)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
        }
    }

    private fun onCancel(view: View) {
        val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
        val navController = (fragment as? NavHostFragment)?.navController
        navController?.previousBackStackEntry?.savedStateHandle?.set("change", false)
        navController?.popBackStack()
    }

    /**
     * While the keyboard is showing, both buttons are GONE so they take no space. They come back
     * when the keyboard hides.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // キーボード表示時は非表示に
            mBinding.unsubscribeButton.visibility = View.GONE
            mBinding.cancelButton.visibility = View.GONE
        } else {
            mBinding.unsubscribeButton.visibility = View.VISIBLE
            mBinding.cancelButton.visibility = View.VISIBLE
        }
    }

}
