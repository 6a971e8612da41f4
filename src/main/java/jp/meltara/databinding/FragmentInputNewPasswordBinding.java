/*
 * Binds the fragment_input_new_password layout to four typed child fields plus its root. inflate
 * turns the layout into views and passes the root to bind, which looks up btn_change, header,
 * password and toolbar in that order and stops at the first that is absent. A returned instance
 * therefore has every field non-null.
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

import com.google.android.material.textfield.TextInputEditText;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentInputNewPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentInputNewPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChange, @NonNull RelativeLayout header,
      @NonNull TextInputEditText password, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.header = header;
    this.password = password;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_input_new_password, parent, false);
    if (attachToParent) {
      // Added before bind runs, so when attachToParent is true the returned binding wraps a root
      // already placed in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputNewPasswordBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      id = R.id.btn_change;
      Button btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.password;
      // findChildViewById returns its result through a generic type, so the cast happens at this
      // assignment; a view with id password of another type throws ClassCastException here rather
      // than the missing-view error.
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentInputNewPasswordBinding((ConstraintLayout) rootView, btnChange, header,
          password, toolbar);
    }
    // Reached only through a break, so id is the first required view not found; getResourceName
    // turns it into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
