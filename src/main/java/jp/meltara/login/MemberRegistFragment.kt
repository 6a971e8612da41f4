/*
 * Collects a new member's email, password, birthday, gender and magazine choice, and sends them to
 * the server to create a temporary registration. The fragment-level field mBirthday holds the
 * birthday string. The text watchers, the date picker and the gender spinner each call
 * checkInputMust, which enables the two next buttons only when every required field is filled.
 * Pressing a button runs onNext: guests go through MemberModel.tmpPromotion and other users
 * through tmpRegister. The reply either opens InputAuthCodeFragment with the returned key_auth_id
 * or shows field errors under the matching inputs.
 */
package jp.meltara.login

import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import jp.meltara.R
import jp.meltara.api.MemberModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.DynamicArrayAdapter
import jp.meltara.common.DynamicSpinner
import jp.meltara.databinding.FragmentMemberRegistBinding
import java.util.Calendar

class MemberRegistFragment : BaseFragment() {
    /**
     * Backing binding that is set in onCreateView and cleared in onDestroyView; asynchronous
     * callbacks test this field directly to detect a destroyed view.
     */
    private var _mBinding: FragmentMemberRegistBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, so code that may run later
     * must check _mBinding first.
     */
    private val mBinding get() = _mBinding!!

    /**
     * Birthday as "yyyy/MM/dd", or null until a date is picked; it lives on the fragment rather
     * than the view, so it survives view recreation.
     */
    private var mBirthday: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentMemberRegistBinding.inflate(inflater)

        // Restores the picked birthday into a freshly inflated view, for example after returning
        // from a later screen.
        mBirthday?.also {
            mBinding.birthday.setText(it)
        }

        // Each edit to email or password rechecks the required fields, so the buttons turn on or
        // off as the user types.
        mBinding.mail.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkInputMust()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mBinding.password.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkInputMust()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The birthday field is filled only through the date picker; its click opens the dialog.
        mBinding.birthday.setOnClickListener {
            showDatePicker()
        }

        setSpinner(mBinding.gender, CommonUtility.getGenderTypeArray(requireContext(), true))

        // Both buttons start disabled and are enabled only by checkInputMust.
        mBinding.btnNext.isEnabled = false
        mBinding.btnNext.setOnClickListener {
            onNext(it)
        }
        mBinding.btnNextAfter.isEnabled = false
        mBinding.btnNextAfter.setOnClickListener {
            onNext(it)
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guests get the action bar home and up affordances on this screen; other users leave the
        // action bar as it is.
        if (CommonUtility.isGuest()) {
            (activity as? BaseActivity)?.apply {
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }
            (activity as? BaseActivity)?.apply {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.apply {
            logScreenView("enter_meminfo")  // analytics
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so pending server callbacks see null and skip touching views.
        _mBinding = null
    }

    /**
     * Requires a non-empty email and password, a set mBirthday, and a gender adapter whose
     * firstText differs from the select string. If the adapter is not a DynamicArrayAdapter, the
     * safe cast gives null, which never equals the string, so that test passes. btnNextAfter
     * simply mirrors btnNext.
     */
    private fun checkInputMust() {
        mBinding.btnNext.isEnabled = mBinding.mail.text.isNotEmpty() &&
                !mBinding.password.text.isNullOrEmpty() &&
                !mBirthday.isNullOrEmpty() &&
                (mBinding.gender.adapter as? DynamicArrayAdapter)?.firstText != getString(R.string.select)
        mBinding.btnNextAfter.isEnabled = mBinding.btnNext.isEnabled
    }

    /**
     * Opens a spinner-style date dialog whose latest selectable date is the current moment, so
     * future birthdays cannot be chosen.
     */
    private fun showDatePicker() {
        //カレンダーオブジェクトを現在の日時で取得
        val calendar = Calendar.getInstance()
        // With no birthday yet, the dialog starts at 1995-01-01; otherwise the stored "yyyy/MM/dd"
        // is split on "/". Its month is one-based while the picker's month is zero-based, so
        // "2001/03/09" opens at month index 2.
        val date = if (mBirthday.isNullOrEmpty()) listOf("1995", "1", "1") else mBirthday?.split("/")!!
        //DatePickerDialogを生成
        //引数は、Context、スタイル、リスナー、年、月、日の初期値
        val dateSetListener = DatePickerDialog(
            requireContext(), R.style.DatePickerDialog_Spinner, { _, year, monthOfYear, dayOfMonth ->
                mBirthday = String.format("%04d/%02d/%02d", year, monthOfYear + 1, dayOfMonth)
                // The picker's zero-based month is shifted back by one; choosing March 9, 2001
                // stores "2001/03/09" before the buttons are rechecked.
                mBinding.birthday.setText(mBirthday)
                checkInputMust()
            }, date[CommonConst.BIRTHDAY_YEAR].toInt(), date[CommonConst.BIRTHDAY_MONTH].toInt() - 1, date[CommonConst.BIRTHDAY_DAY].toInt()
        )
        //日付制限選択セット
        dateSetListener.datePicker.maxDate = calendar.timeInMillis
        //DatePickerDialogを表示
        dateSetListener.show()
    }

    /**
     * Installs a DynamicArrayAdapter built with the given items and the select string, and
     * rechecks the required fields when the selection changes.
     */
    private fun setSpinner(spinner: DynamicSpinner, items: Array<String>) {
        val adapter = DynamicArrayAdapter(
            requireContext(), R.layout.view_spinner_text,
            items, getString(R.string.select)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // Captured by the listener below and shared across its calls, so it acts as one-time state
        // for this spinner.
        var isSpinnerInitialized = false
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            //ドラムロールのアイテム選択時
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?, position: Int, id: Long
            ) {
                //レイアウト時など、初回選択時を除くための処理
                if (isSpinnerInitialized) {
                    // Only selections after the first callback reach here; the first is skipped
                    // because it fires when the adapter is attached, not from a user choice.
                    adapter.setNoSelectView()
                    checkInputMust()
                } else {
                    isSpinnerInitialized = true
                }
            }

            //ドラムロールのアイテムが未選択時
            override fun onNothingSelected(parent: AdapterView<*>) {
                // Rechecks even when the selection is cleared, so the buttons can turn off.
                checkInputMust()
            }
        }
    }

    /**
     * Shows progress, hides all previous error labels, builds the request map and sends it. The
     * reply is handled on the main thread.
     */
    fun onNext(view: View) {
        showProgress()
        mBinding.mailError.visibility = View.GONE
        mBinding.passwordError.visibility = View.GONE
        mBinding.passwordConfError.visibility = View.GONE
        mBinding.birthdayError.visibility = View.GONE
        mBinding.genderError.visibility = View.GONE

        // The magazine checkbox is sent as 1 when checked and 0 otherwise.
        val magazine = if (mBinding.magazine.isChecked) 1 else 0
        // Sends 0 when the adapter still shows the select string; otherwise the selected label is
        // mapped to its value by getGenderTypeValue.
        val gender = if ((mBinding.gender.adapter as? DynamicArrayAdapter)?.firstText == getString(R.string.select))
            0 else
            CommonUtility.getGenderTypeValue(requireContext(), mBinding.gender.selectedItem.toString())
        // The values are read as text from the inputs, so the birthdate is sent exactly as shown
        // in the field.
        val request = mapOf(
            "email" to "${mBinding.mail.text}",
            "password" to "${mBinding.password.text}",
            "password_conf" to "${mBinding.password.text}",
            "birthdate" to "${mBinding.birthday.text}",
            "gender_type" to gender,
            "mail_f" to magazine
        )

        // Guests use tmpPromotion and continue to the PROMOTION auth-code type; others use
        // tmpRegister and NEW_REGIST. The reply handling is otherwise the same.
        if (CommonUtility.isGuest()) {
            MemberModel.instance.tmpPromotion(requireContext(), request) { data, errors ->
                // run on the main thread
                Handler(Looper.getMainLooper()).post {
                    // Progress is dismissed before the binding check, so the spinner is cleared
                    // even when the view is already gone.
                    dismissProgress()
                    // The reply can arrive after onDestroyView; returning here keeps mBinding from
                    // throwing.
                    if (_mBinding == null) return@post
                    // Success requires is_success equal to 1. A success without key_auth_id is
                    // still shown as the generic error.
                    if (data?.info != null && data.info.is_success == 1) {
                        data.info.key_auth_id?.also {
                            activity?.runOnUiThread {
                                replaceFragment(
                                    R.id.container,
                                    InputAuthCodeFragment.newInstance(InputAuthCodeFragment.InputAuthCodeType.PROMOTION, it)
                                )
                            }
                        } ?: run {
                            // Reached when the server reports success but supplies no key_auth_id
                            // to carry forward.
                            showMessage(getString(R.string.other_error))
                        }
                    } else if (!errors.isNullOrEmpty()) {
                        // Tracks whether any error matched a known column. If at least one
                        // matched, errors for other columns are not shown in a dialog.
                        var isErrorShown = false
                        errors.forEach { error ->
                            when (error.error_column) {
                                "email" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.mailError.visibility = View.VISIBLE
                                            mBinding.mailError.text = error.error_msg
                                        }
                                    }
                                    // Set even when the message is null or empty, so a known
                                    // column with a blank message suppresses the fallback dialog
                                    // without showing any label.
                                    isErrorShown = true
                                }
                                "password" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.passwordError.visibility = View.VISIBLE
                                            mBinding.passwordError.text = error.error_msg
                                        }
                                    }
                                    isErrorShown = true
                                }
                                "password_conf" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.passwordConfError.visibility = View.VISIBLE
                                            mBinding.passwordConfError.text = error.error_msg
                                        }
                                    }
                                    isErrorShown = true
                                }
                                "birthdate" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.birthdayError.visibility = View.VISIBLE
                                            mBinding.birthdayError.text = error.error_msg
                                        }
                                    }
                                    isErrorShown = true
                                }
                                "gender_type" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.genderError.visibility = View.VISIBLE
                                            mBinding.genderError.text = error.error_msg
                                        }
                                    }
                                    isErrorShown = true
                                }
                            }
                        }
                        // Only when every error names an unknown column are the errors handed to
                        // showErrorMessage as a whole.
                        if (!isErrorShown) {
                            showErrorMessage(errors)
                        }
                    } else {
                        // Neither success nor an error list, such as a null reply with no errors,
                        // falls back to the generic message.
                        showMessage(getString(R.string.other_error))
                    }
                }
            }
        } else {
            // Same flow as the guest branch; only the endpoint and the auth-code type passed on
            // differ.
            MemberModel.instance.tmpRegister(requireContext(), request) { data, errors ->
                // run on the main thread
                Handler(Looper.getMainLooper()).post {
                    dismissProgress()
                    // Guards against a view destroyed while the registration request was in
                    // flight.
                    if (_mBinding == null) return@post
                    if (data?.info != null && data.info.is_success == 1) {
                        data.info.key_auth_id?.also {
                            activity?.runOnUiThread {
                                replaceFragment(
                                    R.id.container,
                                    InputAuthCodeFragment.newInstance(InputAuthCodeFragment.InputAuthCodeType.NEW_REGIST, it)
                                )
                            }
                        } ?: run {
                            showMessage(getString(R.string.other_error))
                        }
                    } else if (!errors.isNullOrEmpty()) {
                        var isErrorShown = false
                        errors.forEach { error ->
                            when (error.error_column) {
                                "email" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.mailError.visibility = View.VISIBLE
                                            mBinding.mailError.text = error.error_msg
                                        }
                                    }
                                    isErrorShown = true
                                }
                                "password" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.passwordError.visibility = View.VISIBLE
                                            mBinding.passwordError.text = error.error_msg
                                        }
                                    }
                                    isErrorShown = true
                                }
                                "password_conf" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.passwordConfError.visibility = View.VISIBLE
                                            mBinding.passwordConfError.text = error.error_msg
                                        }
                                    }
                                    isErrorShown = true
                                }
                                "birthdate" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.birthdayError.visibility = View.VISIBLE
                                            mBinding.birthdayError.text = error.error_msg
                                        }
                                    }
                                    isErrorShown = true
                                }
                                "gender_type" -> {
                                    error.error_msg?.let {
                                        if (it.isNotEmpty()) {
                                            mBinding.genderError.visibility = View.VISIBLE
                                            mBinding.genderError.text = error.error_msg
                                        }
                                    }
                                    isErrorShown = true
                                }
                            }
                        }
                        if (!isErrorShown) {
                            showErrorMessage(errors)
                        }
                    } else {
                        showMessage(getString(R.string.other_error))
                    }
                }
            }
        }
    }
}
