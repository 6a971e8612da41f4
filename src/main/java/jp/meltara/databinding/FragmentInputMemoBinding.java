/*
 * Binds the views of the fragment_input_memo layout to typed fields so callers reach them without
 * their own lookups. Either inflate variant builds the view tree and hands its root to bind. bind
 * finds each of the five required children by id, in field order, and builds the binding only when
 * all are present. An instance keeps the root and these children as final references and never
 * reassigns them.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentInputMemoBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, the single handle on the view tree itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final EditText memo;

  @NonNull
  public final TextView title;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentInputMemoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRegist,
      @NonNull RelativeLayout header, @NonNull EditText memo, @NonNull TextView title,
      @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnRegist = btnRegist;
    this.header = header;
    this.memo = memo;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputMemoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to resolve the root's layout_ attributes
    // against, and nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputMemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // attaching happens below with addView, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_input_memo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputMemoBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      id = R.id.btn_regist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.memo;
      EditText memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root fails here with
      // ClassCastException even when every child was found.
      return new FragmentInputMemoBinding((ConstraintLayout) rootView, btnRegist, header, memo,
          title, toolbar);
    }
    // Example: with btn_regist and header present but no memo, id still holds R.id.memo, so the
    // message names that entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
