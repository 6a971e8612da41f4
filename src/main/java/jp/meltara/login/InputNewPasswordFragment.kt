/*
 * Lets the user enter a new password and submits it to the member edit API, sending the same text
 * as both the password and its confirmation. The change button starts disabled, and a text watcher
 * enables it after each edit only while the field holds at least one character. On success a
 * message is shown, and closing it replaces the container with the login screen; otherwise the
 * server's error list or a generic error is shown. The binding exists only between onCreateView
 * and onDestroyView.
 */
package jp.meltara.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.api.MemberModel
import jp.meltara.base.BaseFragment
import jp.meltara.databinding.FragmentInputNewPasswordBinding

class InputNewPasswordFragment : BaseFragment() {

    private var _mBinding: FragmentInputNewPasswordBinding? = null
    /**
     * Non-null accessor that throws if it is used before onCreateView or after onDestroyView has
     * cleared the backing field.
     */
    private val mBinding get():FragmentInputNewPasswordBinding = _mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentInputNewPasswordBinding.inflate(inflater)
        mBinding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Comparing with true turns null text into false, so the button stays disabled for
                // a null or empty field.
                mBinding.btnChange.isEnabled = (mBinding.password.text?.isNotEmpty() ==true)
            }

        })
        // Sets the starting state, because afterTextChanged only fires once the user edits the
        // field.
        mBinding.btnChange.isEnabled = false
        mBinding.btnChange.setOnClickListener{onChange(it)}

        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view alive.
        _mBinding = null
    }

    fun onChange(view: View) {
        showProgress()
        MemberModel.instance.edit(
            requireContext(),
            mapOf(
                "password" to mBinding.password.text.toString(),
                "password_conf" to mBinding.password.text.toString()
            )
        ) { getResult, errorList ->
            dismissProgress()
            // Success needs both a non-null info and is_success equal to 1; any other value goes
            // to the error branch.
            if (getResult?.info != null && getResult.info.is_success == 1) {
                showMessage(getString(R.string.input_new_pass_complete), func = {
                    activity?.runOnUiThread {
                        // Posted through the activity, so nothing is replaced if the fragment is
                        // no longer attached and activity is null.
                        replaceFragment(R.id.container, LoginFragment())
                    }
                })
            } else {
                // Server messages are preferred; a null or empty list falls back to the generic
                // error text.
                if (errorList != null && errorList.isNotEmpty()) {
                    showErrorMessage(errorList)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
        }
    }
}
