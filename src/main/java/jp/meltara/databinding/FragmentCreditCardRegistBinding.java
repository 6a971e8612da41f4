/*
 * Wraps the inflated fragment_credit_card_regist layout. It exposes the register button; the card
 * number, security code, expiry month and year, name and nickname inputs with their error texts;
 * and the help icon, main-flag checkbox, header, scroll view and toolbar. inflate hands the layout
 * root to bind, which looks up all seventeen children by ID in declaration order and calls the
 * private constructor only after each one is found. A missing child makes bind throw a
 * NullPointerException naming the first absent ID. The binding itself keeps only these final
 * references.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

/**
 * Binding for fragment_credit_card_regist: the new-card form with its error texts.
 */
public final class FragmentCreditCardRegistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound first, so a layout without btn_regist fails on the very first lookup.
   */
  @NonNull
  public final Button btnRegist;

  /**
   * One error text serves both expiry inputs, cardExpireM and cardExpireY.
   */
  @NonNull
  public final TextView cardExpireError;

  @NonNull
  public final EditText cardExpireM;

  @NonNull
  public final EditText cardExpireY;

  @NonNull
  public final EditText cardName;

  @NonNull
  public final TextView cardNameError;

  @NonNull
  public final EditText cardNickname;

  @NonNull
  public final TextView cardNicknameError;

  /**
   * An EditText here, whereas the edit layout binds its card_number as a TextView. If the view
   * under card_number is not an EditText, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText cardNumber;

  @NonNull
  public final TextView cardNumberError;

  @NonNull
  public final EditText cardSecurityCode;

  @NonNull
  public final TextView cardSecurityCodeError;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView help;

  /**
   * bind checks only that this view exists, not its checked state.
   */
  @NonNull
  public final CheckBox mainFlag;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Private, so the seventeen references can only come from bind's successful path.
   */
  private FragmentCreditCardRegistBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRegist, @NonNull TextView cardExpireError, @NonNull EditText cardExpireM,
      @NonNull EditText cardExpireY, @NonNull EditText cardName, @NonNull TextView cardNameError,
      @NonNull EditText cardNickname, @NonNull TextView cardNicknameError,
      @NonNull EditText cardNumber, @NonNull TextView cardNumberError,
      @NonNull EditText cardSecurityCode, @NonNull TextView cardSecurityCodeError,
      @NonNull RelativeLayout header, @NonNull ImageView help, @NonNull CheckBox mainFlag,
      @NonNull ScrollView scrollView, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnRegist = btnRegist;
    this.cardExpireError = cardExpireError;
    this.cardExpireM = cardExpireM;
    this.cardExpireY = cardExpireY;
    this.cardName = cardName;
    this.cardNameError = cardNameError;
    this.cardNickname = cardNickname;
    this.cardNicknameError = cardNicknameError;
    this.cardNumber = cardNumber;
    this.cardNumberError = cardNumberError;
    this.cardSecurityCode = cardSecurityCode;
    this.cardSecurityCodeError = cardSecurityCodeError;
    this.header = header;
    this.help = help;
    this.mainFlag = mainFlag;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardRegistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditCardRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is this layout's own root, which bind casts to
    // ConstraintLayout; parent only lends layout parameters.
    View root = inflater.inflate(R.layout.fragment_credit_card_regist, parent, false);
    // Attaching is done by hand here; a null parent with attachToParent true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardRegistBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the seventeen lookups, so at a break it holds exactly the
    // failed ID. Worked case: if card_security_code is missing, the ten lookups before it pass and
    // id becomes R.id.card_security_code. That lookup returns null, and the break skips the six
    // remaining checks.
    missingId: {
      id = R.id.btn_regist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.card_expire_error;
      TextView cardExpireError = ViewBindings.findChildViewById(rootView, id);
      if (cardExpireError == null) {
        break missingId;
      }

      id = R.id.card_expire_m;
      EditText cardExpireM = ViewBindings.findChildViewById(rootView, id);
      if (cardExpireM == null) {
        break missingId;
      }

      id = R.id.card_expire_y;
      EditText cardExpireY = ViewBindings.findChildViewById(rootView, id);
      if (cardExpireY == null) {
        break missingId;
      }

      id = R.id.card_name;
      EditText cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.card_name_error;
      TextView cardNameError = ViewBindings.findChildViewById(rootView, id);
      if (cardNameError == null) {
        break missingId;
      }

      id = R.id.card_nickname;
      EditText cardNickname = ViewBindings.findChildViewById(rootView, id);
      if (cardNickname == null) {
        break missingId;
      }

      id = R.id.card_nickname_error;
      TextView cardNicknameError = ViewBindings.findChildViewById(rootView, id);
      if (cardNicknameError == null) {
        break missingId;
      }

      id = R.id.card_number;
      EditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.card_number_error;
      TextView cardNumberError = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberError == null) {
        break missingId;
      }

      id = R.id.card_security_code;
      EditText cardSecurityCode = ViewBindings.findChildViewById(rootView, id);
      if (cardSecurityCode == null) {
        break missingId;
      }

      id = R.id.card_security_code_error;
      TextView cardSecurityCodeError = ViewBindings.findChildViewById(rootView, id);
      if (cardSecurityCodeError == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // help and main_flag are as required as the form inputs; without either one, bind throws.
      id = R.id.help;
      ImageView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.main_flag;
      CheckBox mainFlag = ViewBindings.findChildViewById(rootView, id);
      if (mainFlag == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All seventeen references are non-null here. The cast to ConstraintLayout is the last check
      // and throws ClassCastException for any other root type.
      return new FragmentCreditCardRegistBinding((ConstraintLayout) rootView, btnRegist,
          cardExpireError, cardExpireM, cardExpireY, cardName, cardNameError, cardNickname,
          cardNicknameError, cardNumber, cardNumberError, cardSecurityCode, cardSecurityCodeError,
          header, help, mainFlag, scrollView, toolbar);
    }
    // Builds the message from the resource name of the failed ID, such as the name for
    // R.id.card_security_code in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
