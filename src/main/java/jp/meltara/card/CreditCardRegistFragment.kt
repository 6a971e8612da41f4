/*
 * Collects credit card details in a form, keeps the card number field regrouped into
 * hyphen-separated blocks of four, and enables the register button only when every required field
 * has text and the digit count is in range. Pressing register shows a confirmation dialog. On
 * confirm, the card data is encrypted and exchanged for a token through getToken, then the token
 * is sent with holder name, expiry, nickname and main flag to editCreditCard. Both callbacks
 * switch to the main dispatcher, and their error paths check _mBinding before showError maps
 * errors to per-field labels or one message. Keyboard visibility callbacks hide the bottom
 * navigation and scroll the focused field into view.
 */
package jp.meltara.card

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.meltara.R
import jp.meltara.api.CreditCardModel
import jp.meltara.api.Error
import jp.meltara.api.GmoModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.KeyboardVisibility
import jp.meltara.databinding.FragmentCreditCardRegistBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the keyboard listener so that onCreateView can register this fragment and receive
 * onVisibilityChanged.
 */
class CreditCardRegistFragment : BaseFragment(), KeyboardVisibility.OnKeyboardVisibilityListener {

    var mCardSeq: String? = null

    val mArgs: CreditCardRegistFragmentArgs by navArgs()

    /**
     * Digits-only copy of the card number field. The watcher updates it on every edit,
     * checkInputMust checks its length, and onRegist encrypts it. The previous value tells the
     * watcher whether an edit touched only hyphens.
     */
    var mCardNumber = ""

    private var _mBinding: FragmentCreditCardRegistBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val mBinding get() = _mBinding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _mBinding = FragmentCreditCardRegistBinding.inflate(inflater)

        mBinding.cardNumber.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                // setText below re-enters this method. On that second pass the digits are
                // unchanged and the text is already grouped, so nothing is set again and the
                // recursion stops.
                val preText = mCardNumber
                mCardNumber = s.toString().replace("-", "")

                var newPos = mBinding.cardNumber.selectionStart
                // Only a hyphen changed: drop the digit before the cursor from an over-long block
                if(mCardNumber == preText) {
                    // Example: "1234-5678" with the hyphen backspaced gives "12345678" with the
                    // cursor at 4. The block has length 8, so the cursor moves to 3 and the '4' is
                    // removed, leaving digits "1235678".
                    for (item in s.toString().split("-")) {
                        if (item.length > 4) {
                            newPos--
                            if (newPos < 0)
                                newPos = 0
                            mCardNumber =
                                s.toString().removeRange(newPos, newPos + 1).replace("-", "")
                        }
                    }
                }
                // Regroup the digits in blocks of four separated by hyphens
                val itemList = mCardNumber.toCharArray()
                var newText = ""
                if(itemList != null) {
                    // Example: digits "123456789" become "1234-5678-9", with a hyphen inserted
                    // before every fifth character of a block.
                    var count = 0
                    for (item in itemList) {
                        if (count >= 4) {
                            newText += "-"
                            count = 0
                        }
                        newText += item
                        count++
                    }
                }
                if(newText != s.toString()) {
                    // The cursor shifts by the length difference only when it sits at or past
                    // index 4, clamped to 0..newText.length. Example: typing '5' after "1234"
                    // gives s "12345" with the cursor at 5 and newText "1234-5", so the cursor
                    // moves to 6, after the '5'.
                    if (newPos >= 4) {
                        newPos += (newText.length - s.toString().length)
                        if(newPos < 0)
                            newPos = 0
                        if(newPos > newText.length)
                            newPos = newText.length
                    }
                    mBinding.cardNumber.setText(newText)
                    mBinding.cardNumber.setSelection(newPos)
                    // The button state is re-evaluated after the formatted text and cursor are in
                    // place.
                    checkInputMust()
                }
            }

        })
        mBinding.cardName.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkInputMust()
            }

        })
        mBinding.cardName.filters = arrayOf(CommonConst.CARD_NAME_FILTER)
        mBinding.cardExpireM.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkInputMust()
                // Moves focus to the year field once two month characters are entered.
                if(mBinding.cardExpireM.text.length == 2) {
                    mBinding.cardExpireY.requestFocus()
                }
            }

        })
        mBinding.cardExpireM.setOnFocusChangeListener{ v, hasFocus ->
            if(!hasFocus) {
                // On leaving the month field, a single digit is padded, "3" becoming "03", so the
                // year-then-month expiry string built in onRegist has a two-character month.
                if(mBinding.cardExpireM.text.length == 1) {
                    mBinding.cardExpireM.setText(mBinding.cardExpireM.text.padStart(2, '0'))
                }
            }
            else {
                setScroll(v)
            }
        }
        mBinding.cardExpireY.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkInputMust()
            }

        })
        mBinding.cardExpireY.setOnFocusChangeListener{ v, hasFocus ->
            if(hasFocus) {
                setScroll(v)
            }
        }
        mBinding.cardSecurityCode.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkInputMust()
            }

        })
        mBinding.cardSecurityCode.setOnFocusChangeListener{ v, hasFocus ->
            if(hasFocus) {
                setScroll(v)
            }
        }
        mBinding.cardNickname.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkInputMust()
            }

        })
        mBinding.cardNickname.setOnFocusChangeListener{ v, hasFocus ->
            if(hasFocus) {
                setScroll(v)
            }
        }

        mBinding.help.setOnClickListener {
            CommonUtility.showSecurityCodeHelp(activity as BaseActivity)
        }

        // Starts disabled; only checkInputMust turns it on.
        mBinding.btnRegist.isEnabled = false
        mBinding.btnRegist.setOnClickListener { onRegist(it) }

        // When the navigation args force main, the checkbox is checked and locked, so onRegist
        // always sends main_f 1.
        if(mArgs.isForceMain) {
            mBinding.mainFlag.isChecked = true
            mBinding.mainFlag.isEnabled = false
        }

        // activity is null only if the fragment is detached, in which case no listener is
        // registered.
        val keyboardVisibility = activity?.let { KeyboardVisibility(it) }
        keyboardVisibility?.setKeyboardVisibilityListener(this)


        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }
    /**
     * In CreditCardInfoActivity a non-empty ticketId wins over productId for the logged screen
     * name. Any other host activity, or empty ids, logs the mypage name.
     */
    override fun onResume() {
        super.onResume()

        if((activity is CreditCardInfoActivity) && mArgs.ticketId.isNotEmpty()) {
            // チケット
            (activity as? BaseActivity)?.logScreenView("ticket_detail_credit_regist")
        }
        else if((activity is CreditCardInfoActivity) && mArgs.productId.isNotEmpty()) {
            // 商品
            (activity as? BaseActivity)?.logScreenView("item_detail_credit_regist")
        }
        else {
            (activity as? BaseActivity)?.logScreenView("mypage_credit_regist")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding lets the async error paths in onRegist detect that the view is
        // gone.
        _mBinding = null
    }

    private fun checkInputMust() {
        // The nickname is optional. The number must have 14 to 16 digits: 13 or 17 digits keeps
        // the button disabled even when every field has text.
        mBinding.btnRegist.isEnabled =
            mBinding.cardNumber.text.isNotEmpty()
                    && !mBinding.cardName.text.isNullOrEmpty()
                    && !mBinding.cardExpireY.text.isNullOrEmpty()
                    && !mBinding.cardExpireM.text.isNullOrEmpty()
                    && !mBinding.cardSecurityCode.text.isNullOrEmpty()
                    && 14 <= mCardNumber.length && mCardNumber.length < 17

    }

    /**
     * mainF is captured before the dialog, so the flag value used is the one checked when register
     * was pressed.
     */
    fun onRegist(view: View) {
        val msg: String
        var mainF: Int
        if(mBinding.mainFlag.isChecked) {
            msg = getString(R.string.credit_card_regist_confirm_main)
            mainF = 1
        }
        else {
            msg = getString(R.string.credit_card_regist_confirm)
            mainF = 0
        }
        showConfirm(msg, getString(R.string.ok), getString(R.string.cancel)) { isConfirm ->
            if(isConfirm) {
                showProgress()
                // Hides earlier error labels so that only errors from this attempt are shown.
                mBinding.cardNumberError.visibility = View.GONE
                mBinding.cardNameError.visibility = View.GONE
                mBinding.cardExpireError.visibility = View.GONE
                mBinding.cardSecurityCodeError.visibility = View.GONE
                mBinding.cardNicknameError.visibility = View.GONE

                // The expiry is year text followed by month text. The number is the hyphen-free
                // mCardNumber.
                val cardInfo = CommonUtility.makeEncryptedCardInfo(
                    requireContext(),
                    mCardNumber,
                    "${mBinding.cardExpireY.text}${mBinding.cardExpireM.text}",
                    mBinding.cardSecurityCode.text.toString(),
                    mBinding.cardName.text.toString())

                // A null encrypted result is passed on as an empty string.
                GmoModel.instance.getToken(requireContext(), cardInfo ?: "") { token_obj, error ->
                    if (error != null) {
                        // Moves dismissal and error display onto the main thread before touching
                        // views.
                        CoroutineScope(Dispatchers.Main).launch {
                            dismissProgress()
                            if (_mBinding != null) showError(error)
                        }
                    } else {

                        // Only the token stands for the card number and security code; neither is
                        // sent in plain form here. A null token becomes an empty string.
                        val params = mapOf(
                            "gmo_token" to (token_obj ?: ""),
                            "main_f" to mainF,
                            "card_nick_name" to mBinding.cardNickname.text.toString(),
                            "holder_name" to mBinding.cardName.text.toString(),
                            "expire" to "${mBinding.cardExpireY.text}${mBinding.cardExpireM.text}"
                        )
                        CreditCardModel.getInstance().editCreditCard(
                            requireContext(),
                            params
                        ) { result_obj, error ->
                            CoroutineScope(Dispatchers.Main).launch {
                                dismissProgress()
                                if (error != null) {
                                    if (_mBinding != null) showError(error)
                                } else {
                                    // Sets a static flag on CreditCardInfoFragment before
                                    // navigating back.
                                    CreditCardInfoFragment.isRegistReload = true
                                    // Defers popBackStack until the lifecycle is resumed, so a
                                    // result arriving while paused pops once the user returns.
                                    lifecycleScope.launchWhenResumed {
                                        findNavController().popBackStack()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Known columns fill their own label. Any other column's message goes to a single dialog, and
     * when several such errors arrive only the last one is shown. An empty list changes nothing.
     */
    fun showError(errorList: List<Error>) {
        var plainMsg: String? = null
        errorList.forEach { error ->
            when(error.error_column) {
                "card_number" -> {
                    mBinding.cardNumberError.visibility = View.VISIBLE
                    mBinding.cardNumberError.text = error.error_msg
                }
                "holder_name" -> {
                    mBinding.cardNameError.visibility = View.VISIBLE
                    mBinding.cardNameError.text = error.error_msg
                }
                "card_expire" -> {
                    mBinding.cardExpireError.visibility = View.VISIBLE
                    mBinding.cardExpireError.text = error.error_msg
                }
                "security_code" -> {
                    mBinding.cardSecurityCodeError.visibility = View.VISIBLE
                    mBinding.cardSecurityCodeError.text = error.error_msg
                }
                "card_nick_name" -> {
                    mBinding.cardNicknameError.visibility = View.VISIBLE
                    mBinding.cardNicknameError.text = error.error_msg
                }
                else -> {
                    plainMsg = error.error_msg
                }
            }
        }
        if(plainMsg != null) {
            showMessage(plainMsg!!)
        }
    }

    /**
     * The posted runnable runs 200 ms later and sets the scroll position to the view's bottom
     * coordinate within its parent. It reads mBinding at that time, not at posting.
     */
    fun setScroll(view: View) {
        mBinding.scrollView.postDelayed({
            mBinding.scrollView.scrollTo(0, view.bottom)
        }, 200)
    }

    /**
     * While the keyboard is shown, the bottom navigation is hidden and the currently focused view,
     * if any, is scrolled to. Hiding the keyboard restores the navigation.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if(visible) {
            activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.visibility = View.GONE

            val view: View? = activity?.currentFocus
            if(view != null) {
                setScroll(view)
            }
        }
        else {
            activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.visibility =
                View.VISIBLE
        }
    }
}
