/*
 * Inflates the view_confirm_delete_go_out layout and keeps final references to its RelativeLayout
 * root and six views under it: a background view, two buttons, a close image, the main
 * LinearLayout and a message text. inflate creates the tree and hands it to bind. bind fetches
 * each view by id in order and throws, naming the first id it cannot find, so a returned instance
 * always has all six.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

public final class ViewConfirmDeleteGoOutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView message;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ViewConfirmDeleteGoOutBinding(@NonNull RelativeLayout rootView,
      @NonNull View background, @NonNull Button btnCancel, @NonNull Button btnOk,
      @NonNull ImageView close, @NonNull LinearLayout mainView, @NonNull TextView message) {
    this.rootView = rootView;
    this.background = background;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.close = close;
    this.mainView = mainView;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfirmDeleteGoOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout params from a container are not generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfirmDeleteGoOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params while attachToRoot stays false; attaching is left to
    // the addView below.
    View root = inflater.inflate(R.layout.view_confirm_delete_go_out, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfirmDeleteGoOutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before each lookup, so a break leaves it on the missing view. For example, if
    // btn_ok is absent, background and btn_cancel are found and the error names btn_ok.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a RelativeLayout.
      return new ViewConfirmDeleteGoOutBinding((RelativeLayout) rootView, background, btnCancel,
          btnOk, close, mainView, message);
    }
    // getResourceName converts the id left by the failed step into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
