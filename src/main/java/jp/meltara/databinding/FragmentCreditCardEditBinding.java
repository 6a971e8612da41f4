/*
 * Wraps the inflated fragment_credit_card_edit layout and exposes the save button, the expiry
 * month and year inputs, the name and nickname inputs, their error texts, the card number text,
 * the header, the scroll view and the toolbar as typed fields. inflate produces the layout root
 * and passes it to bind. bind resolves all twelve children by ID in declaration order and
 * constructs the binding only when every one exists. The class holds no state beyond these final
 * references, which the private constructor sets once.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Binding for fragment_credit_card_edit: the card edit form with its error texts.
 */
public final class FragmentCreditCardEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  /**
   * A single error text covers both cardExpireM and cardExpireY.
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
   * Typed as TextView while the other card inputs are EditText. The view under card_number only
   * needs to be a TextView or a subclass of it; otherwise the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Private, so instances come only from bind after all twelve lookups have passed.
   */
  private FragmentCreditCardEditBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave,
      @NonNull TextView cardExpireError, @NonNull EditText cardExpireM,
      @NonNull EditText cardExpireY, @NonNull EditText cardName, @NonNull TextView cardNameError,
      @NonNull EditText cardNickname, @NonNull TextView cardNicknameError,
      @NonNull TextView cardNumber, @NonNull RelativeLayout header, @NonNull ScrollView scrollView,
      @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cardExpireError = cardExpireError;
    this.cardExpireM = cardExpireM;
    this.cardExpireY = cardExpireY;
    this.cardName = cardName;
    this.cardNameError = cardNameError;
    this.cardNickname = cardNickname;
    this.cardNicknameError = cardNicknameError;
    this.cardNumber = cardNumber;
    this.header = header;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditCardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so root is the ConstraintLayout that bind expects; parent, when given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_credit_card_edit, parent, false);
    // Attaching happens here instead of in the inflater; attachToParent with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardEditBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twelve steps sets id and then looks the view up; the first null result breaks
    // out. Worked case: with card_name missing, btn_save through card_expire_y pass and id is
    // R.id.card_name at the break. The message names card_name even if later views are missing
    // too.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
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
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // here, after all the lookups have succeeded.
      return new FragmentCreditCardEditBinding((ConstraintLayout) rootView, btnSave,
          cardExpireError, cardExpireM, cardExpireY, cardName, cardNameError, cardNickname,
          cardNicknameError, cardNumber, header, scrollView, toolbar);
    }
    // Converts id to a full resource name for the message; this line is only reached via a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
