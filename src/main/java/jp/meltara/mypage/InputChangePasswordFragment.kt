/*
 * Collects a new password, asks the user to confirm, and sends it with
 * MemberModel.editPasswordTmp. On success it replaces itself in R.id.container with
 * InputAuthCodeFragment in PASSWORD mode, passing the returned key_auth_id. The Next button is
 * enabled only while the password field is non-empty. The binding exists only between onCreateView
 * and onDestroyView.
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
import jp.meltara.databinding.FragmentInputChangePasswordBinding
import jp.meltara.login.InputAuthCodeFragment

class InputChangePasswordFragment : BaseFragment() {
  private var _mBinding: FragmentInputChangePasswordBinding? = null
  /**
   * Throws if touched outside the view's lifetime, for example in a late callback after
   * onDestroyView.
   */
  private val mBinding get() = _mBinding!!


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _mBinding = FragmentInputChangePasswordBinding.inflate(inflater)

    mBinding.password.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable?) {
        // Reads the field's text instead of s, so a null Editable still leaves the button
        // disabled.
        mBinding.btnNext.isEnabled = mBinding.password.text?.isNotEmpty() ?: false
      }
    })

    // Starts disabled because the watcher runs only after the text changes.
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
    (activity as? BaseActivity)?.logScreenView("mypage_password")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _mBinding = null
  }

  fun onNext(view: View) {
    showConfirm(
        getString(R.string.input_change_pass_conf),
        getString(R.string.ok),
        getString(R.string.cancel)
    ) { isOk ->
      if (isOk) {
        showProgress()
        // The same field text is passed for both password parameters.
        MemberModel.instance.editPasswordTmp(
            requireContext(), mBinding.password.text.toString(), mBinding.password.text.toString()
        ) { result, errors ->
          dismissProgress()

          // Success requires info to be present and is_success to equal 1. A success without
          // key_auth_id is still treated as a generic error.
          if (result?.info != null && result.info.is_success == 1) {
            val keyAuthId = result.info.key_auth_id
            if (keyAuthId != null) {
              // The replacement runs through runOnUiThread and is skipped when the fragment has no
              // activity.
              activity?.runOnUiThread {
                replaceFragment(
                    R.id.container, InputAuthCodeFragment.newInstance(
                    InputAuthCodeFragment.InputAuthCodeType.PASSWORD, keyAuthId
                )
                )
              }
            } else {
              showMessage(getString(R.string.other_error))
            }
          } else if (errors?.isNotEmpty() == true) {
            showErrorMessage(errors)
          } else {
            showMessage(getString(R.string.other_error))
          }
        }
      }
    }
  }

}
