/*
 * Binds the 11 views of R.layout.fragment_regist to typed fields, in the same order as the other
 * bindings: inflate, then bind, then the private constructor. bind returns only a binding with
 * every field set, and throws naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentRegistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Four of the five btn fields are LinearLayouts, not Buttons. Only btnMail is a Button, so bind
   * requires each id to match its stated class.
   */
  @NonNull
  public final LinearLayout btnFacebook;

  @NonNull
  public final LinearLayout btnGoogle;

  @NonNull
  public final LinearLayout btnLine;

  @NonNull
  public final Button btnMail;

  @NonNull
  public final LinearLayout btnTwitter;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView henaiLogo;

  @NonNull
  public final LinearLayout snsArea;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toLogin;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * The constructor is private and is called only from bind after all 11 lookups succeed. The
   * argument order must match that call, because several parameters share the LinearLayout and
   * TextView types.
   */
  private FragmentRegistBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnFacebook, @NonNull LinearLayout btnGoogle,
      @NonNull LinearLayout btnLine, @NonNull Button btnMail, @NonNull LinearLayout btnTwitter,
      @NonNull RelativeLayout header, @NonNull ImageView henaiLogo, @NonNull LinearLayout snsArea,
      @NonNull TextView title, @NonNull TextView toLogin, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnLine = btnLine;
    this.btnMail = btnMail;
    this.btnTwitter = btnTwitter;
    this.header = header;
    this.henaiLogo = henaiLogo;
    this.snsArea = snsArea;
    this.title = title;
    this.toLogin = toLogin;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null. The layout is inflated without attaching,
   * so the inflated root, not the parent, reaches bind.
   */
  @NonNull
  public static FragmentRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_regist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run from btn_facebook to toolbar. A break leaves id on the first one that came
    // back null.
    missingId: {
      id = R.id.btn_facebook;
      LinearLayout btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_google;
      LinearLayout btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btn_line;
      LinearLayout btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.btn_mail;
      Button btnMail = ViewBindings.findChildViewById(rootView, id);
      if (btnMail == null) {
        break missingId;
      }

      id = R.id.btn_twitter;
      LinearLayout btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.henai_logo;
      ImageView henaiLogo = ViewBindings.findChildViewById(rootView, id);
      if (henaiLogo == null) {
        break missingId;
      }

      id = R.id.sns_area;
      LinearLayout snsArea = ViewBindings.findChildViewById(rootView, id);
      if (snsArea == null) {
        break missingId;
      }

      // The plain id R.id.title must resolve to a TextView under this root. A view of another
      // class throws a ClassCastException instead of being reported as missing.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_login;
      TextView toLogin = ViewBindings.findChildViewById(rootView, id);
      if (toLogin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout, or this cast fails after all lookups have
      // passed.
      return new FragmentRegistBinding((ConstraintLayout) rootView, btnFacebook, btnGoogle, btnLine,
          btnMail, btnTwitter, header, henaiLogo, snsArea, title, toLogin, toolbar);
    }
    // If btn_line were absent, the message would end in id/btn_line. The ids after it, btn_mail
    // onward, would never have been checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
