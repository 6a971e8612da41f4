/*
 * Inflates the view_confirm_go_out layout and binds four views under its RelativeLayout root: a
 * background view, one button, a close image and the main LinearLayout. inflate produces the tree
 * and passes it to bind. bind looks up each id in turn and throws with the name of the first one
 * that is missing.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

public final class ViewConfirmGoOutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout mainView;

  /**
   * Reachable only from bind, so every argument is a view that was found under rootView.
   */
  private ViewConfirmGoOutBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull Button btnOk, @NonNull ImageView close, @NonNull LinearLayout mainView) {
    this.rootView = rootView;
    this.background = background;
    this.btnOk = btnOk;
    this.close = close;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfirmGoOutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfirmGoOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching, if requested, is done by addView
    // below.
    View root = inflater.inflate(R.layout.view_confirm_go_out, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfirmGoOutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each id is stored before its lookup. For example, if close is missing, background and btn_ok
    // are found, id equals R.id.close, and main_view is never checked.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the bound view is not a RelativeLayout.
      return new ViewConfirmGoOutBinding((RelativeLayout) rootView, background, btnOk, close,
          mainView);
    }
    // Resolves the id from the failed step into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
