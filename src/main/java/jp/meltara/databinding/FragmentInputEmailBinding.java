/*
 * Inflates the email change layout and binds its next button, its header, an EditText for
 * new_email, a TextView for now_email and the toolbar. bind checks the five IDs in the order
 * btn_next, header, new_email, now_email, toolbar. It then either builds the binding or throws
 * naming the first missing one, and both inflate overloads end there.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentInputEmailBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnNext;

  public final RelativeLayout header;

  public final EditText newEmail;

  /**
   * nowEmail is typed as a plain TextView, so callers can set its text but get no EditText methods
   * through this field, unlike newEmail.
   */
  public final TextView nowEmail;

  public final CommonToolbar toolbar;

  private FragmentInputEmailBinding(ConstraintLayout rootView, Button btnNext,
      RelativeLayout header, EditText newEmail, TextView nowEmail, CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.header = header;
    this.newEmail = newEmail;
    this.nowEmail = nowEmail;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentInputEmailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInputEmailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout parameters. addView below attaches
    // the root when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_input_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInputEmailBinding bind(View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // For example, if new_email is missing, btn_next and header pass and id is left at
    // R.id.new_email. now_email and toolbar are not checked, and the message names new_email.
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

      id = R.id.new_email;
      EditText newEmail = ViewBindings.findChildViewById(rootView, id);
      if (newEmail == null) {
        break missingId;
      }

      id = R.id.now_email;
      TextView nowEmail = ViewBindings.findChildViewById(rootView, id);
      if (nowEmail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentInputEmailBinding((ConstraintLayout) rootView, btnNext, header, newEmail,
          nowEmail, toolbar);
    }
    // getResourceName expands the int ID into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
