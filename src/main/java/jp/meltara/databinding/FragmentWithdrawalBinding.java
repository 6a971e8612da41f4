/*
 * Gives the withdrawal screen typed, non-null references to its root ConstraintLayout, withdrawal
 * button, header and toolbar. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each child by id and then calls the private constructor. bind can also be used alone on
 * an existing tree.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

/**
 * Binding for fragment_withdrawal. bind throws if any of its 3 views is missing.
 */
public final class FragmentWithdrawalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnWithdrawal;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentWithdrawalBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnWithdrawal, @NonNull RelativeLayout header,
      @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnWithdrawal = btnWithdrawal;
    this.header = header;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attach forced to false gives the root layout params from
    // parent without adding it. The addView below does the adding, and it throws
    // NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.fragment_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawalBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id being searched, so breaking out leaves the missing
    // id behind. Example: if the button is found but header is not, id is R.id.header and toolbar
    // is never searched.
    missingId: {
      id = R.id.btn_withdrawal;
      Button btnWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawal == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentWithdrawalBinding((ConstraintLayout) rootView, btnWithdrawal, header,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
