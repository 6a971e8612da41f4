/*
 * Inflates the change password layout and binds its next button, header, password field and
 * toolbar. Both inflate overloads lead into bind, which requires all four children in the order
 * btn_next, header, password, toolbar. If any is absent, it throws a NullPointerException naming
 * the first one missing.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentInputChangePasswordBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnNext;

  public final RelativeLayout header;

  /**
   * password is a Material TextInputEditText, a subclass of EditText, so its text is read through
   * the usual EditText methods.
   */
  public final TextInputEditText password;

  public final CommonToolbar toolbar;

  private FragmentInputChangePasswordBinding(ConstraintLayout rootView, Button btnNext,
      RelativeLayout header, TextInputEditText password, CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.header = header;
    this.password = password;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentInputChangePasswordBinding inflate(LayoutInflater inflater) {
    // A null parent with false means the root gets no parent layout parameters and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  public static FragmentInputChangePasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Attachment is done by addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_input_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInputChangePasswordBinding bind(View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // For example, if header is missing, btn_next passes, id stays at R.id.header, and neither
    // password nor toolbar is looked up.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentInputChangePasswordBinding((ConstraintLayout) rootView, btnNext, header,
          password, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
