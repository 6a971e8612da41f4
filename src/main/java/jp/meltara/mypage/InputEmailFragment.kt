/*
 * Lets the user type a new email address next to the current one, asks for confirmation, sends it
 * as a tentative change through MemberModel and, when the server returns an auth key, swaps in
 * InputAuthCodeFragment for the CHANGE_EMAIL flow. The view binding exists only between
 * onCreateView and onDestroyView, and the Next button stays disabled until the new-email field
 * holds text.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.api.MemberModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.databinding.FragmentInputEmailBinding
import jp.meltara.login.InputAuthCodeFragment

class InputEmailFragment : BaseFragment() {

    private var _mBinding: FragmentInputEmailBinding? = null
    /**
     * Throws if read while _mBinding is null, that is before onCreateView or after onDestroyView.
     */
    private val mBinding get() = _mBinding!!

    /**
     * Read only in onCreateView, so it must be assigned before the view is created for it to show
     * as the current address.
     */
    var email: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentInputEmailBinding.inflate(inflater)

        mBinding.nowEmail.text = email
        mBinding.newEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Enables Next for any non-empty text, even a single character, and disables it
                // again when the field is cleared.
                mBinding.btnNext.isEnabled = mBinding.newEmail.text?.isNotEmpty() == true
            }
        })
        // Starts disabled because afterTextChanged runs only on edits, not for the field's initial
        // empty state.
        mBinding.btnNext.isEnabled = false
        mBinding.btnNext.setOnClickListener {
            onNext(it)
        }

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("mypage_mail")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    private fun onNext(view: View) {

        // Only a true answer from the dialog sends the request; any other answer leaves the screen
        // unchanged.
        showConfirm(getString(R.string.input_email_conf),getString(R.string.ok),getString(R.string.cancel)) { isNext ->
            if (isNext) {
                showProgress()
                MemberModel.instance.editMailTmp(requireContext(), mBinding.newEmail.text.toString()) { result, errors ->
                    dismissProgress()
                    // Success needs both a non-null info and is_success equal to 1; any other flag
                    // goes to the error branch even if an auth key is present.
                    if (result?.info != null && result.info.is_success == 1) {
                        val keyAuthId = result.info.key_auth_id
                        if (keyAuthId != null) {
                            activity?.runOnUiThread {
                                // Replaces the content of R.id.container and passes key_auth_id so
                                // the next screen can verify the code for this change.
                                replaceFragment(R.id.container, InputAuthCodeFragment.newInstance(
                                    InputAuthCodeFragment.InputAuthCodeType.CHANGE_EMAIL, keyAuthId))
                            }
                        } else {
                            showMessage(getString(R.string.other_error))
                        }
                    } else {
                        // Server errors are shown when the list has entries; a null or empty list
                        // falls back to the generic other_error message.
                        if (errors != null && errors.isNotEmpty()) {
                            showErrorMessage(errors)
                        } else {
                            showMessage(getString(R.string.other_error))
                        }
                    }
                }
            }
        }
    }
}
