/*
 * Inflates the view_confirm_login layout and binds six views under its RelativeLayout root: a
 * background view, two buttons, a close image, a guest alert text and the main LinearLayout.
 * inflate builds the tree and hands it to bind, and bind can also wrap a view inflated elsewhere.
 * bind looks each id up in order and throws at the first one missing, so a returned instance has
 * every field set.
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

public final class ViewConfirmLoginBinding implements ViewBinding {
  /**
   * Private and returned through getRoot as the same reference.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView guestAlert;

  @NonNull
  public final LinearLayout mainView;

  /**
   * Private; bind calls it only once every lookup has returned a view.
   */
  private ViewConfirmLoginBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull Button btnLogin, @NonNull Button btnRegist, @NonNull ImageView close,
      @NonNull TextView guestAlert, @NonNull LinearLayout mainView) {
    this.rootView = rootView;
    this.background = background;
    this.btnLogin = btnLogin;
    this.btnRegist = btnRegist;
    this.close = close;
    this.guestAlert = guestAlert;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfirmLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfirmLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params while attachToRoot is false; the addView below attaches
    // when asked.
    View root = inflater.inflate(R.layout.view_confirm_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfirmLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is written before each lookup, so a break leaves it on the missing view. For example, if
    // guest_alert is absent, the first four views are found, the error names guest_alert, and
    // main_view is never looked up.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_regist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.guest_alert;
      TextView guestAlert = ViewBindings.findChildViewById(rootView, id);
      if (guestAlert == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound view is not a RelativeLayout.
      return new ViewConfirmLoginBinding((RelativeLayout) rootView, background, btnLogin,
          btnRegist, close, guestAlert, mainView);
    }
    // getResourceName makes the failing id readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
