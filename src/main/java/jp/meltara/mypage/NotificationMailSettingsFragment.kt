/*
 * Lets the user switch notification mail between registered and not registered with a two-entry
 * spinner, comparing the choice against the shared flag NotificationSettingsFragment.mMailF.
 * Choosing registered sends mail_f=1 through MemberModel.edit and, on success, updates the shared
 * flag, sets "change" on the previous back stack entry and pops back. Choosing not registered goes
 * through a confirm dialog to the unsubscribe screen instead, and a "change" result coming back
 * from that screen is forwarded to the previous entry in the same way.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.navigation.fragment.NavHostFragment
import jp.meltara.R
import jp.meltara.api.EditBaseResult
import jp.meltara.api.Error
import jp.meltara.api.MemberModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.databinding.FragmentNotificationMailSettingsBinding

class NotificationMailSettingsFragment : BaseFragment() {

    private var _mBinding: FragmentNotificationMailSettingsBinding? = null
    private val mBinding get() = _mBinding!!

    /**
     * Pending choice: true for spinner position 0 (registered), false for position 1.
     */
    private var mSelectMailF: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentNotificationMailSettingsBinding.inflate(inflater)

        // Seeded from the shared flag so that nothing counts as changed until the user picks the
        // other entry.
        mSelectMailF = NotificationSettingsFragment.mMailF

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebinds to the view that onCreateView just returned, replacing the binding created
        // there.
        _mBinding = FragmentNotificationMailSettingsBinding.bind(view)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mBinding.changeButton.isEnabled = false
        mBinding.changeButton.setOnClickListener {
            onChange(it)
        }

        // Entry order matters: position 0 maps to true and position 1 to false, both in the
        // setSelection calls below and in onItemSelected.
        setSpinner(mBinding.mailSettings, arrayOf(getString(R.string.registed), getString(R.string.not_registed)))
        if (NotificationSettingsFragment.mMailF) {
            mBinding.mailSettings.setSelection(0)
        } else {
            mBinding.mailSettings.setSelection(1)
        }
        // Example: with the stored flag true, picking position 1 sets mSelectMailF to false and
        // enables the button, and picking 0 again disables it. A call for the initial selection
        // matches the stored flag, so it leaves the button disabled.
        mBinding.mailSettings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mSelectMailF = position == 0
                checkChange()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val navHostFragment =
            activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
        val navController = navHostFragment?.navController
        // Pass a change reported by a child screen back to the previous screen and close this one
        navController?.currentBackStackEntry?.savedStateHandle?.let {
            val historyUpdateLiveData = it.getLiveData<Boolean>("change")
            // Tied to viewLifecycleOwner, so the observer is removed when this view is destroyed.
            historyUpdateLiveData?.observe(viewLifecycleOwner) {
                navController?.previousBackStackEntry?.savedStateHandle?.set("change", it)
                navController?.popBackStack()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    private fun setSpinner(spinner: Spinner, items: Array<String>) {
        val adapter = ArrayAdapter(requireContext(), R.layout.view_spinner_text, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    private fun checkChange() {
        // The button is enabled only while the pending choice differs from the stored flag.
        mBinding.changeButton.isEnabled = (mSelectMailF != NotificationSettingsFragment.mMailF)
    }

    private fun onChange(view: View) {
        // Only registering is sent from here directly; unregistering is handed to a separate
        // screen after confirmation.
        if (mSelectMailF) {
            val param = mutableMapOf<String, Any>()
            param["mail_f"] = 1
            MemberModel.instance.edit(requireContext(), param) { result: EditBaseResult?, errors: List<Error>? ->
                activity?.runOnUiThread {
                    dismissProgress()
                    if (result?.info != null && result.info.is_success == 1) {
                        // Updated locally so that any later check against mMailF sees the mail as
                        // registered.
                        NotificationSettingsFragment.mMailF = true
                        val navHostFragment =
                            activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
                        val navController = navHostFragment?.navController
                        // Lets the previous screen detect the change through its saved state
                        // before this screen is popped.
                        navController?.previousBackStackEntry?.savedStateHandle?.set("change", true)
                        navController?.popBackStack()
                    } else {
                        // As elsewhere, server errors are shown when present, and the generic
                        // message is used otherwise.
                        if (errors != null && errors.isNotEmpty()) {
                            showErrorMessage(errors)
                        } else {
                            showMessage(getString(R.string.other_error))
                        }
                    }
                }
            }
        } else {
            showConfirm(
                getString(R.string.notification_settings_mail_confirm_title),
                getString(R.string.notification_settings_mail_confirm_message),
                getString(R.string.cancel),
                getString(R.string.next)
            ) { isOk -> 
                if (!isOk) {
                    // Navigation happens only when the dialog reports false; a true answer leaves
                    // this screen open with the selection unchanged.
                    val action = NotificationMailSettingsFragmentDirections.actionNavNotificationMailSettingsToNavNotificationMailUnsubscribe()
                    val navHostFragment: NavHostFragment? =
                        activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
                    val navController = navHostFragment?.navController
                    navController?.navigate(action)
                }
            }
        }
    }
}
