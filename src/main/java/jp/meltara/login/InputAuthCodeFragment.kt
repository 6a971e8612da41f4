/*
 * Collects a verification code typed one character per field across six fields, then submits it to
 * one of five server calls chosen by the flow type. newInstance puts the type and key auth id into
 * the arguments, and onCreateView reads them back, sets the titles and wires every field's watcher
 * to checkEditText. checkEditText moves focus forward, spreads pasted digits over the following
 * fields and calls checkInput, which enables the next button only while all six fields hold text.
 * onNext joins the fields and dispatches on mType; each call shows progress, dismisses it in its
 * callback, and on is_success == 1 navigates or shows a message. A resend can replace mKeyAuthId,
 * and later submissions then use the new id.
 */
package jp.meltara.login

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import jp.meltara.R
import jp.meltara.api.KeyAuthModel
import jp.meltara.api.LoginModel
import jp.meltara.api.MemberModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonUtility.Companion.logout
import jp.meltara.common.CommonUtility.Companion.setMemberId
import jp.meltara.databinding.FragmentInputAuthCodeBinding
import jp.meltara.home.HomeActivity

class InputAuthCodeFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; between those points mBinding throws, so
     * any callback touching it must run while the view exists.
     */
    private var _mBinding: FragmentInputAuthCodeBinding? = null
    private val mBinding get() = _mBinding!!
    /**
     * The NEW_REGIST default is always overwritten in onCreateView from the "targe_type" argument.
     */
    private var mType: InputAuthCodeType = InputAuthCodeType.NEW_REGIST
    /**
     * Starts empty, is filled from the arguments and can be replaced by onResend; every submit
     * call sends the current value.
     */
    var mKeyAuthId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The keys must match the ones newInstance writes; requireArguments throws when no
        // arguments were set, and the cast throws when the type is absent.
        mType = requireArguments().getSerializable("targe_type") as InputAuthCodeType
        // Falls back to an empty id, which makes onResend return without a request.
        mKeyAuthId = requireArguments().getString("key_auth_id", "")
        _mBinding = FragmentInputAuthCodeBinding.inflate(inflater)
        mBinding.back.visibility = View.GONE
        // Only the titles and button text differ per flow: CHANGE_EMAIL labels the button with the
        // auth string, and every other flow uses next.
        when (mType) {
            InputAuthCodeType.NEW_REGIST, InputAuthCodeType.PROMOTION -> {
                mBinding.toolbar.setMainTitle(getString(R.string.input_auth_code_title_new_regist))
                mBinding.toolbar.setTitle(getString(R.string.input_auth_code_title_new_regist))
                mBinding.btnNext.text = getString(R.string.next)
            }

            InputAuthCodeType.FORGET_PASSWORD -> {
                mBinding.toolbar.setMainTitle(getString(R.string.input_auth_code_title_forget_password))
                mBinding.toolbar.setTitle(getString(R.string.input_auth_code_title_forget_password))
                mBinding.btnNext.text = getString(R.string.next)
            }

            InputAuthCodeType.PASSWORD -> {
                mBinding.toolbar.setMainTitle(getString(R.string.input_auth_code_title_password))
                mBinding.toolbar.setTitle(getString(R.string.input_auth_code_title_password))
                mBinding.btnNext.text = getString(R.string.next)
            }

            InputAuthCodeType.CHANGE_EMAIL -> {
                mBinding.toolbar.setMainTitle(getString(R.string.input_auth_code_title_change_email))
                mBinding.toolbar.setTitle(getString(R.string.input_auth_code_title_change_email))
                mBinding.btnNext.text = getString(R.string.input_auth_code_auth)
            }

        }
        // Each field's watcher passes itself and the field after it, chaining code01 through
        // code06, so input always advances in that order.
        mBinding.code01.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // No nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // onTextChanged also fires on programmatic setText, so clearing on focus and
                // writing pasted digits both re-enter checkEditText.
                checkEditText(mBinding.code01, mBinding.code02, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // No nothing
            }
        })
        // Gaining focus erases the field, so tapping a filled field to correct it empties it, and
        // the watcher then disables the button through checkInput.
        mBinding.code01.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.code01.setText(null)
            }
        }
        mBinding.code02.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // No nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                checkEditText(mBinding.code02, mBinding.code03, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // No nothing
            }
        })
        mBinding.code02.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.code02.setText(null)
            }
        }
        mBinding.code03.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // No nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                checkEditText(mBinding.code03, mBinding.code04, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // No nothing
            }
        })
        mBinding.code03.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.code03.setText(null)
            }
        }
        mBinding.code04.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // No nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                checkEditText(mBinding.code04, mBinding.code05, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // No nothing
            }
        })
        mBinding.code04.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.code04.setText(null)
            }
        }
        mBinding.code05.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // No nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                checkEditText(mBinding.code05, mBinding.code06, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // No nothing
            }
        })
        mBinding.code05.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.code05.setText(null)
            }
        }
        mBinding.code06.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // No nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // code06 passes null as the next field, which makes checkEditText treat it as the
                // last one: it hides the keyboard and moves focus to the button.
                checkEditText(mBinding.code06, null, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // No nothing
            }
        })
        mBinding.code06.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.code06.setText(null)
            }
        }
        // Starts disabled; checkInput turns it on only once all six fields are non-empty.
        mBinding.btnNext.isEnabled = false
        mBinding.btnNext.setOnClickListener {
            onNext(it)
        }
        // set underline on
        mBinding.resend.paintFlags = mBinding.resend.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Resend goes through a confirmation dialog before any request is made.
        mBinding.resend.setOnClickListener {
            onResend(it)
        }
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // A screen view is logged only for the NEW_REGIST flow, and again on every resume.
        when (mType) {
            InputAuthCodeType.NEW_REGIST -> {
                (activity as? BaseActivity)?.logScreenView("mail_verify")
            }

            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here is what makes late mBinding access throw after the view is
        // gone.
        _mBinding = null
    }

    /**
     * Called after each change, including deletions, so the button tracks the current state of all
     * six fields rather than only the field just edited.
     */
    private fun checkInput() {
        val isActiveNext = mBinding.code01.text.isNotEmpty()
                && mBinding.code02.text.isNotEmpty()
                && mBinding.code03.text.isNotEmpty()
                && mBinding.code04.text.isNotEmpty()
                && mBinding.code05.text.isNotEmpty()
                && mBinding.code06.text.isNotEmpty()
        mBinding.btnNext.isEnabled = isActiveNext
    }

    /**
     * Handles three cases: empty input only rechecks the button, a single character advances
     * focus, and longer input is treated as a paste.
     */
    private fun checkEditText(target: EditText, next: EditText?, input: String?) {
        if (!input.isNullOrEmpty()) {
            // One character means a normal keystroke; the character is kept as typed without a
            // digit check.
            if (target.text.length == 1) {
                if (next != null) {
                    next.requestFocus()
                    checkInput()
                } else {
                    checkInput()
                    // The activity!! throws if the fragment is detached when the last field
                    // changes.
                    val imm =
                        activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        target.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    );
                    // Buttons are not focusable in touch mode by default, so both flags are set so
                    // that requestFocus can move focus off the last field.
                    mBinding.btnNext.isFocusable = true
                    mBinding.btnNext.isFocusableInTouchMode = true
                    mBinding.btnNext.requestFocus()
                }
            } else {
                // Pasted text: keep only digits and spread them over the following fields
                val chars = input.toCharArray()
                // Keeps only digits, e.g. pasting "12-34" into code01 gives [1, 2, 3, 4].
                val onlyNumbers = chars.filter { it.isDigit() }.toCharArray()
                if (onlyNumbers.isEmpty()) {
                    // No digits at all clears the field; the watcher runs again with empty text
                    // and only rechecks the button.
                    target.setText(null)
                } else {
                    // The field keeps the first digit only; this setText re-enters the watcher
                    // with length 1, which focuses the next field.
                    target.setText(onlyNumbers, 0, 1)
                    if (next != null) {
                        // Focus must move before the remainder is written, because gaining focus
                        // clears the field and would otherwise erase the digits just placed there.
                        next.requestFocus()
                        if (onlyNumbers.size > 1) {
                            // The remainder cascades: for "1234", code02 receives "234", keeps "2"
                            // and passes "34" on, until code04 holds "4" and focus rests on
                            // code05.
                            next.setText(onlyNumbers, 1, onlyNumbers.size - 1)
                        }
                        checkInput()
                    } else {
                        // Digits beyond the last field are dropped, and the button gets focus as
                        // in the single-character path.
                        checkInput()
                        mBinding.btnNext.isFocusable = true
                        mBinding.btnNext.isFocusableInTouchMode = true
                        mBinding.btnNext.requestFocus()
                        val imm =
                            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            target.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        );
                    }
                }
            }
        } else {
            // Empty input comes from deletion or from the focus listener clearing a field, so only
            // the button state needs updating.
            checkInput()
        }
    }

    fun onNext(view: View) {
        // Joins the fields in order, e.g. "1","2","3","4","5","6" gives "123456".
        val authCode =
            "${mBinding.code01.text.toString()}${mBinding.code02.text.toString()}${mBinding.code03.text.toString()}${mBinding.code04.text.toString()}${mBinding.code05.text.toString()}${mBinding.code06.text.toString()}"
        // Each flow type maps to exactly one server call, and all five calls share the same
        // success and error handling pattern.
        when (mType) {
            InputAuthCodeType.NEW_REGIST -> {
                callRegister(authCode)
            }

            InputAuthCodeType.PROMOTION -> {
                callPromotion(authCode)
            }

            InputAuthCodeType.FORGET_PASSWORD -> {
                callPasswordReset(authCode)
            }

            InputAuthCodeType.PASSWORD -> {
                callEdit(authCode)
            }

            InputAuthCodeType.CHANGE_EMAIL -> {
                callEditMail(authCode)
            }
        }
    }

    /**
     * Sends the code with mKeyAuthId to the registration endpoint; on success the returned member
     * id is stored before navigating to area selection.
     */
    fun callRegister(authCode: String) {
        showProgress()
        MemberModel.instance
            .register(requireContext(), mKeyAuthId, authCode) { result, errorList ->
                dismissProgress()
                // Success is is_success == 1. A null result, or any other value, falls through
                // to the error branches.
                if (result?.info?.is_success == 1) {
                    val memberId = result.info.member_id
                    requireContext().setMemberId(memberId)
                    // Navigation is posted to the UI thread rather than run directly in the
                    // callback.
                    activity?.runOnUiThread {
                        replaceFragment(
                            R.id.container,
                            SelectAreaFragment()
                        )
                    }
                } else if (!errorList.isNullOrEmpty()) {
                    showErrorMessage(errorList)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
    }

    /**
     * On success the member id is stored and a completion message is shown; backToHome runs only
     * after that message is dismissed.
     */
    fun callPromotion(authCode: String) {
        showProgress()
        MemberModel.instance
            .promotion(requireContext(), mKeyAuthId, authCode) { result, errorList ->
                dismissProgress()
                if (result?.info?.is_success == 1) {
                    val memberId = result.info.member_id
                    requireContext().setMemberId(memberId)
                    activity?.runOnUiThread {
                        showMessage(
                            getString(R.string.input_auth_code_member_regist_comp),
                            {
                                backToHome(null)
                            }
                        )
                    }
                } else if (!errorList.isNullOrEmpty()) {
                    showErrorMessage(errorList)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
    }

    /**
     * Password reset returns the member id encrypted, so it is decrypted first; a null result
     * shows the generic error instead of opening the new-password screen.
     */
    fun callPasswordReset(authCode: String) {
        showProgress()
        LoginModel.instance
            .passwordReset(requireContext(), mKeyAuthId, authCode) { result, errorList ->
                dismissProgress()
                if (result?.info?.is_success == 1) {
                    val memberId = CommonUtility.decrypt(result.info.member_id)
                    if (memberId != null) {
                        // The decrypted text is converted to an Int before storing, matching the
                        // numeric member id the other flows store.
                        requireContext().setMemberId(memberId.toInt())
                        activity?.runOnUiThread {
                            replaceFragment(
                                R.id.container,
                                InputNewPasswordFragment()
                            )
                        }
                    } else {
                        showMessage(getString(R.string.other_error))
                    }
                } else if (!errorList.isNullOrEmpty()) {
                    showErrorMessage(errorList)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
    }

    /**
     * On success the server's success_msg is shown; after it is dismissed the user is logged out
     * and HomeActivity is started with IS_LOGIN set to true, and the current activity is finished.
     */
    fun callEdit(authCode: String) {
        showProgress()
        MemberModel.instance
            .editPassword(requireContext(), mKeyAuthId, authCode) { result, errorList ->
                dismissProgress()
                if (result?.info?.is_success == 1) {
                    activity?.runOnUiThread {
                        showMessage(result.info.success_msg, {
                            requireContext().logout()
                            val intent = Intent(activity, HomeActivity::class.java)
                            intent.putExtra("IS_LOGIN", true);
                            startActivity(intent)
                            activity?.finish()
                        })
                    }
                } else if (!errorList.isNullOrEmpty()) {
                    showErrorMessage(errorList)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
    }

    /**
     * Follows the same success path as callEdit, calling editMail instead of editPassword and
     * ending in the same logout and restart of HomeActivity.
     */
    fun callEditMail(authCode: String) {
        showProgress()
        MemberModel.instance
            .editMail(requireContext(), mKeyAuthId, authCode) { result, errorList ->
                dismissProgress()
                if (result?.info?.is_success == 1) {
                    activity?.runOnUiThread {
                        showMessage(result.info.success_msg, {
                            requireContext().logout()
                            val intent = Intent(activity, HomeActivity::class.java)
                            intent.putExtra("IS_LOGIN", true);
                            startActivity(intent)
                            activity?.finish()
                        })
                    }
                } else if (!errorList.isNullOrEmpty()) {
                    showErrorMessage(errorList)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
    }

    /**
     * Asks for confirmation first; cancelling, or having no key auth id, ends without a request.
     */
    fun onResend(view: View) {
        val mes = getString(R.string.forget_confirm_message)
        val ok = getString(R.string.ok)
        val cancel = getString(R.string.cancel)
        showConfirm(mes, ok, cancel) { isOK ->
            if (isOK) {
                if (mKeyAuthId.isEmpty()) {
                    return@showConfirm
                }
                showProgress()
                // Requests a new code for the current key auth id; the server answers with a
                // replacement id.
                KeyAuthModel.instance
                    .remake(requireContext(), mKeyAuthId) { result, errorList ->
                        dismissProgress()
                        if (result?.info?.is_success == 1) {
                            // The new id replaces the old one, so the next onNext submits against
                            // it; the entered fields are left as they are.
                            mKeyAuthId = result.info.key_auth_id
                            if (mKeyAuthId == null) {
                                showMessage(getString(R.string.other_error))
                            }
                        } else if (!errorList.isNullOrEmpty()) {
                            showErrorMessage(errorList)
                        } else {
                            showMessage(getString(R.string.other_error))
                        }
                    }
            }
        }
    }

    /**
     * One value per flow that can reach this screen; it selects the titles in onCreateView and the
     * server call in onNext.
     */
    enum class InputAuthCodeType {
        NEW_REGIST,
        FORGET_PASSWORD,
        PASSWORD,
        CHANGE_EMAIL,
        PROMOTION
    }

    companion object {
        /**
         * Stores type and keyAuthId as arguments under the same keys onCreateView reads back when
         * the view is created.
         */
        fun newInstance(
            type: InputAuthCodeType,
            keyAuthId: String,
            stamprallyId: String? = null,
            itemId: String? = null,
            extraAddressF: String? = null,
            operationType: String? = null,
            isMiniApp: Boolean = false,
        ): InputAuthCodeFragment {
            val args = Bundle()
            args.putSerializable("targe_type", type)
            args.putString("key_auth_id", keyAuthId)
            val fragment = InputAuthCodeFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
