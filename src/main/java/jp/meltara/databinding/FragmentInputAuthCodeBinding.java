/*
 * Inflates the auth code layout and binds a back icon, a next button, six EditTexts code01 through
 * code06, a resend TextView, a header and a toolbar. Both inflate overloads lead into bind, which
 * checks all eleven children in order. It builds the binding only when every one exists and
 * otherwise throws naming the first missing ID.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentInputAuthCodeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView back;

  public final Button btnNext;

  /**
   * The six code fields are separate views with no grouping in this class. Code that reads a full
   * entry has to read code01 through code06 itself and join them in order.
   */
  public final EditText code01;

  public final EditText code02;

  public final EditText code03;

  public final EditText code04;

  public final EditText code05;

  public final EditText code06;

  public final RelativeLayout header;

  public final TextView resend;

  public final CommonToolbar toolbar;

  /**
   * The six EditText parameters share one type. Swapping two of them in the call from bind would
   * compile and silently bind code fields to the wrong positions.
   */
  private FragmentInputAuthCodeBinding(ConstraintLayout rootView, ImageView back, Button btnNext,
      EditText code01, EditText code02, EditText code03, EditText code04, EditText code05,
      EditText code06, RelativeLayout header, TextView resend, CommonToolbar toolbar) {
    this.rootView = rootView;
    this.back = back;
    this.btnNext = btnNext;
    this.code01 = code01;
    this.code02 = code02;
    this.code03 = code03;
    this.code04 = code04;
    this.code05 = code05;
    this.code06 = code06;
    this.header = header;
    this.resend = resend;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentInputAuthCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInputAuthCodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false; addView does the attaching when asked and throws if parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_input_auth_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInputAuthCodeBinding bind(View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // The lookup order is back, btn_next, code01 to code06, header, resend, toolbar. For example,
    // if code04 and resend are both missing, back through code03 pass and id is left at
    // R.id.code04. Only code04 is named, and resend is reported on a later bind once code04
    // exists.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.code01;
      EditText code01 = ViewBindings.findChildViewById(rootView, id);
      if (code01 == null) {
        break missingId;
      }

      id = R.id.code02;
      EditText code02 = ViewBindings.findChildViewById(rootView, id);
      if (code02 == null) {
        break missingId;
      }

      id = R.id.code03;
      EditText code03 = ViewBindings.findChildViewById(rootView, id);
      if (code03 == null) {
        break missingId;
      }

      id = R.id.code04;
      EditText code04 = ViewBindings.findChildViewById(rootView, id);
      if (code04 == null) {
        break missingId;
      }

      id = R.id.code05;
      EditText code05 = ViewBindings.findChildViewById(rootView, id);
      if (code05 == null) {
        break missingId;
      }

      id = R.id.code06;
      EditText code06 = ViewBindings.findChildViewById(rootView, id);
      if (code06 == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.resend;
      TextView resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentInputAuthCodeBinding((ConstraintLayout) rootView, back, btnNext, code01,
          code02, code03, code04, code05, code06, header, resend, toolbar);
    }
    // Resolves the failing int ID to its full resource name, so the message points to a layout
    // entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
