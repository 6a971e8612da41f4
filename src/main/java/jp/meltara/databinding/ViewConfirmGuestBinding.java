/*
 * Inflates the view_confirm_guest layout and binds four views under its RelativeLayout root: a
 * background view, a login button, a close image and the main LinearLayout. inflate creates the
 * tree and passes it to bind. bind finds each id in a fixed order and throws, naming the first
 * absent view, so an instance is built only when all four exist.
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

public final class ViewConfirmGuestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout mainView;

  /**
   * Private; instances come only from bind, after all four lookups succeed.
   */
  private ViewConfirmGuestBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull Button btnLogin, @NonNull ImageView close, @NonNull LinearLayout mainView) {
    this.rootView = rootView;
    this.background = background;
    this.btnLogin = btnLogin;
    this.close = close;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfirmGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfirmGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching is done separately by addView.
    View root = inflater.inflate(R.layout.view_confirm_guest, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfirmGuestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is updated before each lookup. For example, with btn_login absent, only background is
    // found and the error names btn_login.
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

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ViewConfirmGuestBinding((RelativeLayout) rootView, background, btnLogin, close,
          mainView);
    }
    // Turns the id left from the failed step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
