/*
 * Binds the fragment_login layout, a ConstraintLayout root with thirteen required children, to
 * public final fields. inflate creates the view tree and passes its root to bind. bind looks the
 * children up one by one in the same order as the fields and builds the binding only if every
 * lookup succeeds, otherwise it throws naming the first absent id. The binding stores references
 * only and attaches no listeners or text.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btn_facebook, btn_google, btn_line and btn_twitter are bound as LinearLayout, not Button, so
   * only LinearLayout and View methods are reachable through them without a cast.
   */
  @NonNull
  public final LinearLayout btnFacebook;

  @NonNull
  public final LinearLayout btnGoogle;

  @NonNull
  public final LinearLayout btnLine;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final LinearLayout btnTwitter;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView henaiLogo;

  /**
   * mail is a plain EditText while password is a TextInputEditText; since the latter extends
   * EditText, both give their text through the same getText call.
   */
  @NonNull
  public final EditText mail;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextView regist;

  @NonNull
  public final LinearLayout snsArea;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Private, so instances only come from bind, which has already checked that each argument was
   * found.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnFacebook, @NonNull LinearLayout btnGoogle,
      @NonNull LinearLayout btnLine, @NonNull Button btnLogin, @NonNull LinearLayout btnTwitter,
      @NonNull TextView forgetPassword, @NonNull RelativeLayout header,
      @NonNull ImageView henaiLogo, @NonNull EditText mail, @NonNull TextInputEditText password,
      @NonNull TextView regist, @NonNull LinearLayout snsArea, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnLine = btnLine;
    this.btnLogin = btnLogin;
    this.btnTwitter = btnTwitter;
    this.forgetPassword = forgetPassword;
    this.header = header;
    this.henaiLogo = henaiLogo;
    this.mail = mail;
    this.password = password;
    this.regist = regist;
    this.snsArea = snsArea;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are generated for it; with false the
    // inflater does not attach, leaving that to the addView below.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the returned binding wraps the same root that now sits in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      // Lookups stop at the first gap: a layout missing both btn_google and mail reports only
      // btn_google, and mail surfaces on the next attempt.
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

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_twitter;
      LinearLayout btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.forget_password;
      TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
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

      id = R.id.mail;
      EditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.regist;
      TextView regist = ViewBindings.findChildViewById(rootView, id);
      if (regist == null) {
        break missingId;
      }

      id = R.id.sns_area;
      LinearLayout snsArea = ViewBindings.findChildViewById(rootView, id);
      if (snsArea == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root cast still requires the layout
      // root to be a ConstraintLayout.
      return new FragmentLoginBinding((ConstraintLayout) rootView, btnFacebook, btnGoogle, btnLine,
          btnLogin, btnTwitter, forgetPassword, header, henaiLogo, mail, password, regist, snsArea,
          toolbar);
    }
    // getResourceName yields the full resource name, in package:id/btn_login form, for the
    // message; NullPointerException is unchecked, so callers of bind and inflate need no throws
    // clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
