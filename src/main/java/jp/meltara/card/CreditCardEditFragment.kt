/*
 * Shows an existing credit card's holder name, expiry and nickname for editing, and sends the
 * edited values through CreditCardModel.editCreditCard. onCreateView wires text watchers that call
 * checkInputMust, which enables saving only while a field differs from the navigation arguments;
 * onViewCreated then fills the fields from those arguments. Saving asks for confirmation, clears
 * the field errors, posts a value map, and on the main thread either flags CreditCardInfoFragment
 * to reload and pops back, or routes the server errors to field labels or a message. Focus and
 * keyboard listeners scroll the focused field into view and hide the bottom navigation while the
 * keyboard is open.
 */
package jp.meltara.card

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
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
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.KeyboardVisibility
import jp.meltara.databinding.FragmentCreditCardEditBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
   クレジット編集フラグメントクラス
 */
class CreditCardEditFragment : BaseFragment(), KeyboardVisibility.OnKeyboardVisibilityListener {
    /**
     * Holds a value only between onCreateView and onDestroyView; reading mBinding outside that
     * window throws.
     */
    private var _mBinding: FragmentCreditCardEditBinding? = null  // バインドオブジェクト
    private val mBinding get() = _mBinding!!                   // バインドオブジェクト参照プロパティ
    private val mArgs: CreditCardEditFragmentArgs by navArgs()  // 引数

    /*
       ビュー生成処理
       @params inflater レイアウトファイル読込み
       @params container ビューグループ
       @params savedInstanceState 保存状態取得
       @return 生成したビュー
     */
    override fun onCreateView(
       inflater: LayoutInflater, container: ViewGroup?,
       savedInstanceState: Bundle?
    ): View {
       // The watchers are attached before onViewCreated calls setText, so filling the initial
       // values runs checkInputMust; with unchanged values it leaves saving disabled.
       _mBinding = FragmentCreditCardEditBinding.inflate(inflater)
       // カード名テキスト変更リスナー設定
       mBinding.cardName.addTextChangedListener(object: TextWatcher {
          override fun afterTextChanged(s: Editable?) { checkInputMust() }
          override fun beforeTextChanged(s: CharSequence, start: Int,
             count: Int, after: Int) {}
          override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
       })
       // 入力可能文字フィルター設定
       mBinding.cardName.filters = arrayOf<InputFilter>(CommonConst.CARD_NAME_FILTER)
       // 有効期限月テキスト変更リスナー設定
       mBinding.cardExpireM.addTextChangedListener(object: TextWatcher {
          override fun afterTextChanged(s: Editable?) {
             checkInputMust()
             // When the second month digit is typed, focus moves to the year field, so typing "0"
             // then "7" jumps ahead once the field holds "07".
             if (mBinding.cardExpireM.text.length == 2) {
                mBinding.cardExpireY.requestFocus()
             }
          }
          override fun beforeTextChanged(s: CharSequence, start: Int,
             count: Int, after: Int) {}
          override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
       })
       // 有効期限月初期値2桁ならフォーカス設定
       if (mBinding.cardExpireM.text.length == 2) {
          mBinding.cardExpireY.requestFocus()
       }
       mBinding.cardExpireM.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
          if (! hasFocus) {
             // When focus leaves with a single digit, the month is padded, so "7" becomes "07".
             // The resulting watcher call rechecks the save state and, because the length is now
             // 2, requests focus for the year field.
             if (mBinding.cardExpireM.text.length == 1) {
                mBinding.cardExpireM.setText(mBinding.cardExpireM.text.padStart(2, '0'))
             }
          } else {
             setScroll(v)
          }
       }
       // 有効期限年テキスト変更リスナー設定
       mBinding.cardExpireY.addTextChangedListener(object: TextWatcher {
          override fun afterTextChanged(s: Editable?) { checkInputMust() }
          override fun beforeTextChanged(s: CharSequence, start: Int,
             count: Int, after: Int) {}
          override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
       })
       mBinding.cardExpireY.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
          if (hasFocus) setScroll(v)
       }
       // カード登録タイトルテキスト変更リスナー設定
       mBinding.cardNickname.addTextChangedListener(object: TextWatcher {
          override fun afterTextChanged(s: Editable?) { checkInputMust() }
          override fun beforeTextChanged(s: CharSequence, start: Int,
             count: Int, after: Int) {}
          override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
       })
       mBinding.cardNickname.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
          if (hasFocus) setScroll(v)
       }
       // 保存ボタンクリックリスナー設定
       mBinding.btnSave.setOnClickListener { v -> onSave(v) }
       // Starts disabled, and only checkInputMust turns it on.
       mBinding.btnSave.isEnabled = false
       // キーボード開閉監視セットアップ
       val visibility = activity?.let { KeyboardVisibility(it) }
       visibility?.setKeyboardVisibilityListener(this)
       return mBinding.root
    }

    /*
       ビュー生成完了後処理
       @params view ビュー
       @params savedInstanceState 保存状態取得
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       super.onViewCreated(view, savedInstanceState)
       (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
       (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
       // 年月取り出し
       var expireY = ""
       var expireM = ""
       // The expiry is read as two year digits followed by two month digits, so "2912" gives year
       // "29" and month "12". Any other length leaves both fields empty.
       if (mArgs.expire.length == 4) {
          expireY = mArgs.expire.take(2)
          expireM = mArgs.expire.takeLast(2)
       }

       // データ表示
       mBinding.cardNumber.setText(mArgs.cardNumber)
       mBinding.cardName.setText(mArgs.cardName)
       mBinding.cardExpireM.setText(expireM)
       mBinding.cardExpireY.setText(expireY)
       mBinding.cardNickname.setText(mArgs.cardNickname)
    }

    /*
       View再開状態処理
     */
    override fun onResume() {
       super.onResume()
       // Firebase ログ送信
       if (mArgs.ticketId.isNotEmpty()) {
         (activity as? BaseActivity)?.logScreenView("ticket_detail_credit_" + mArgs.ticketId, "ticket_detail_credit_edit")
       } else if (mArgs.productId.isNotEmpty()) {
         (activity as? BaseActivity)?.logScreenView("item_detail_credit_edit_" + mArgs.productId, "item_detail_credit_edit")
       } else {
         (activity as? BaseActivity)?.logScreenView("mypage_credit_edit")
       }
    }

    /*
       View破棄状態処理
     */
    override fun onDestroyView() {
       super.onDestroyView()
       // Dropping the binding here is why the save callback checks _mBinding before showing
       // errors.
       _mBinding = null
    }

    /*
       必須入力チェック
     */
    private fun checkInputMust() {
       // Enabled when any of the three values differs from the arguments. The expiry is compared
       // as year plus month, in the same order as mArgs.expire. If the arguments hold "2912" and
       // the month is cut to "1", "291" differs and saving becomes enabled even though the date is
       // incomplete.
       mBinding.btnSave.isEnabled =       // 保存ボタン有効設定
          (mBinding.cardName.text.toString() != mArgs.cardName ||
          "" + mBinding.cardExpireY.text + mBinding.cardExpireM.text != mArgs.expire ||
          mBinding.cardNickname.text.toString() != mArgs.cardNickname)
    }

    /*
       保存ボタンクリック時処理
       @params view ビュー
     */
    fun onSave(view: View) {
       // 保存確認ダイアログ表示
       showConfirm(
          getString(R.string.credit_card_edit_confirm), getString(R.string.ok),
          getString(R.string.cancel)
       ) {
          // Continues only when the confirmation callback passes true.
          if (it) {
             showProgress()
             // エラーメッセージクリア
             mBinding.cardNameError.visibility = View.GONE
             mBinding.cardExpireError.visibility = View.GONE
             mBinding.cardNicknameError.visibility = View.GONE
             // 保存処理
             val attr = mapOf(
                Pair("card_seq", mArgs.cardSeq),
                Pair("main_f", mArgs.mainF),
                Pair("card_nick_name", mBinding.cardNickname.text.toString()),
                Pair("holder_name", mBinding.cardName.text.toString()),
                Pair("expire", "" + mBinding.cardExpireY.text + mBinding.cardExpireM.text)
             )
             // The expiry is joined year then month, matching the four-character form split in
             // onViewCreated. card_seq and main_f are passed on from the arguments unchanged.
             CreditCardModel.getInstance().editCreditCard(requireContext(), attr) { response, errorList ->
                CoroutineScope(Dispatchers.Main).launch {
                   dismissProgress()
                   // A null error list means success; dismissProgress above runs in both cases.
                   if (errorList == null) {
                      // カード情報再読込フラグセット
                      CreditCardInfoFragment.isEditReload = true
                      // 直前の画面に戻る
                      lifecycleScope.launchWhenResumed {
                         findNavController().popBackStack()
                      }
                   } else {
                      // エラー表示
                      if (_mBinding != null) showError(errorList)
                   }
                }
             }
          }
       }
    }

    /*
       エラー表示処理
       @params errorList エラー情報
     */
    fun showError(errorList: List<Error>) {
       // Errors for columns without their own label are collected here; each one overwrites the
       // last, so only the final such message is shown.
       var msg: String? = null
       for (item in errorList) {
          when (item.error_column) {
             "card_nick_name" -> {
                mBinding.cardNicknameError.visibility = View.VISIBLE
                mBinding.cardNicknameError.text = item.error_msg
             }
             "holder_name" -> {
                mBinding.cardNameError.visibility = View.VISIBLE;
                mBinding.cardNameError.text = item.error_msg
             }
             "card_expire" -> {
                mBinding.cardExpireError.visibility = View.VISIBLE;
                mBinding.cardExpireError.text = item.error_msg
             }
             else -> {
                msg = item.error_msg
             }
          }
       }
       msg?.let {
          showMessage(it)
       }
    }

    /*
       フォーカス時スクロール位置設定
       @params view ビュー
     */
    fun setScroll(view: View) {
       // The scroll waits 200 ms and reads view.bottom only when it runs, so it uses the position
       // after that delay.
       mBinding.scrollView.postDelayed({
          mBinding.scrollView.scrollTo(0, view.bottom)
       }, 200)
    }

    /*
     キーボードイベント発生処理
     @params visible 開閉状態
     */
    override fun onVisibilityChanged(visible: Boolean) {
       // When the keyboard opens, the bottom navigation is hidden and the field that currently has
       // focus is scrolled into view; when it closes, the navigation is shown again.
       if (visible) {
          // 下部ナビゲーション非表示
          activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.visibility = View.GONE
          activity?.currentFocus?.let { setScroll(it) }
       } else {
          // 下部ナビゲーション表示
          activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.visibility = View.VISIBLE
       }
    }
 }
