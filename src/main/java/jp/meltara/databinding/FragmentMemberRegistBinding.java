/*
 * Binds the 14 child views of the fragment_member_regist layout to final fields for direct access.
 * inflate inflates that layout and hands its root to bind. bind resolves each view ID in turn and
 * only calls the private constructor once all 14 are present. If any ID is absent, it throws a
 * NullPointerException naming the first one missing, so no partially filled binding is ever
 * returned.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;
import jp.meltara.common.DynamicSpinner;

/**
 * The constructor is private, so a binding can only be built through inflate or bind.
 */
public final class FragmentMemberRegistBinding implements ViewBinding {

  /**
   * This is the layout root that getRoot returns; bind casts it to ConstraintLayout before storing
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once by the constructor and is non-null whenever bind succeeds.
   */
  @NonNull
  public final TextView birthday;

  @NonNull
  public final TextView birthdayError;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnNextAfter;

  @NonNull
  public final DynamicSpinner gender;

  @NonNull
  public final TextView genderError;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final CheckBox magazine;

  @NonNull
  public final EditText mail;

  @NonNull
  public final TextView mailError;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextView passwordConfError;

  @NonNull
  public final TextView passwordError;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Called only from bind; it stores each argument unchanged in the matching field.
   */
  private FragmentMemberRegistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView birthday, @NonNull TextView birthdayError, @NonNull Button btnNext,
      @NonNull Button btnNextAfter, @NonNull DynamicSpinner gender, @NonNull TextView genderError,
      @NonNull RelativeLayout header, @NonNull CheckBox magazine, @NonNull EditText mail,
      @NonNull TextView mailError, @NonNull TextInputEditText password,
      @NonNull TextView passwordConfError, @NonNull TextView passwordError,
      @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.birthdayError = birthdayError;
    this.btnNext = btnNext;
    this.btnNextAfter = btnNextAfter;
    this.gender = gender;
    this.genderError = genderError;
    this.header = header;
    this.magazine = magazine;
    this.mail = mail;
    this.mailError = mailError;
    this.password = password;
    this.passwordConfError = passwordConfError;
    this.passwordError = passwordError;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberRegistBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the inflated root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for its layout params; attaching is done by addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_member_regist, parent, false);
    // A true attachToParent needs a non-null parent, since addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberRegistBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // A break leaves this block before the return is reached, so control falls to the throw with
    // id set to the failing lookup.
    missingId: {
      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthday_error;
      TextView birthdayError = ViewBindings.findChildViewById(rootView, id);
      if (birthdayError == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_next_after;
      Button btnNextAfter = ViewBindings.findChildViewById(rootView, id);
      if (btnNextAfter == null) {
        break missingId;
      }

      id = R.id.gender;
      DynamicSpinner gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.gender_error;
      TextView genderError = ViewBindings.findChildViewById(rootView, id);
      if (genderError == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.magazine;
      CheckBox magazine = ViewBindings.findChildViewById(rootView, id);
      if (magazine == null) {
        break missingId;
      }

      id = R.id.mail;
      EditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.mail_error;
      TextView mailError = ViewBindings.findChildViewById(rootView, id);
      if (mailError == null) {
        break missingId;
      }

      id = R.id.password;
      // The found view is cast to the declared type, so the layout must define password as a
      // TextInputEditText while mail stays a plain EditText.
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_conf_error;
      TextView passwordConfError = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfError == null) {
        break missingId;
      }

      id = R.id.password_error;
      TextView passwordError = ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast fails with a ClassCastException.
      return new FragmentMemberRegistBinding((ConstraintLayout) rootView, birthday, birthdayError,
          btnNext, btnNextAfter, gender, genderError, header, magazine, mail, mailError, password,
          passwordConfError, passwordError, toolbar);
    }
    // Turns the numeric id into its full resource name. For example, if magazine is absent but the
    // views before it are present, the message names id/magazine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
