/*
 * Lets a user ask for a password reset by email. The Next button is enabled only while the mail
 * field has text. Tapping it asks for confirmation, then sends the typed address through
 * LoginModel.passwordResetTmp. The callback either opens InputAuthCodeFragment or shows an error.
 * The view binding is valid only from onCreateView to onDestroyView.
 */
package jp.meltara.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.api.LoginModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.databinding.FragmentPasswordForgetBinding

class PasswordForgetFragment : BaseFragment() {

    /**
     * Backing field for the binding, set in onCreateView and cleared in onDestroyView so the
     * fragment does not keep torn-down views.
     */
    private var _mBinding: FragmentPasswordForgetBinding? = null
    /**
     * Throws if read while _mBinding is null, so it must only be used while the view exists.
     */
    private val mBinding get() = _mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _mBinding = FragmentPasswordForgetBinding.inflate(inflater)
        mBinding.mail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit: typing "a" enables the button, and deleting back to empty
                // disables it again; only emptiness is checked, not the address format.
                mBinding.btnNext.isEnabled = mBinding.mail.text.isNotEmpty()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The watcher fires only on edits, so the button is explicitly disabled until the field
        // first gets text.
        mBinding.btnNext.isEnabled = false
        mBinding.btnNext.setOnClickListener { onNext(it) }
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("password_reset")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _mBinding = null
    }

    fun onNext(view: View) {
        val message = getString(R.string.forget_confirm_message)
        val okText = getString(R.string.ok)
        val cancelText = getString(R.string.cancel)
        // The reset request is sent only when the user confirms; cancelling does nothing.
        showConfirm(message, okText, cancelText) { isOk ->
            if (isOk) {
                showProgress()
                // The address is read when the user confirms, exactly as typed.
                LoginModel.instance.passwordResetTmp(requireContext(), mBinding.mail.text.toString()) { result, errors ->
                    dismissProgress()
                    // A null result or info skips the success branch and goes on to the errors
                    // check.
                    val info = result?.info
                    // Success needs both is_success == 1 and a non-null key_auth_id; a success
                    // without a key is reported as other_error.
                    if (info != null && info.is_success == 1) {
                        val key = info.key_auth_id
                        if (key != null) {
                            activity?.runOnUiThread {
                                // The fragment swap is posted through the activity, so nothing
                                // happens if the fragment is no longer attached.
                                replaceFragment(R.id.container, InputAuthCodeFragment.newInstance(InputAuthCodeFragment.InputAuthCodeType.FORGET_PASSWORD, key))
                            }
                        } else {
                            showMessage(getString(R.string.other_error))
                        }
                    } else if (errors?.isNotEmpty() == true) {
                        // The auth code was already sent: go on to code entry without a key
                        if (errors[0].error_cd == "E-0417-0102") {
                            activity?.runOnUiThread {
                                // An empty string is passed where the success path passes
                                // key_auth_id.
                                replaceFragment(R.id.container, InputAuthCodeFragment.newInstance(InputAuthCodeFragment.InputAuthCodeType.FORGET_PASSWORD, ""))
                            }
                        } else {
                            // Only the first error's code is matched; for any other code the whole
                            // list is shown.
                            showErrorMessage(errors)
                        }
                    } else {
                        // Reached when the call is neither a success nor has any errors, e.g. a
                        // null result with an empty or null error list.
                        showMessage(getString(R.string.other_error))
                    }
                }
            }
        }
    }
}
