/*
 * Turns fragment_start's two Button views and two TextView views into final fields of a binding.
 * inflate creates the view tree and calls bind. bind finds btn_login, btn_regist, btn_start and
 * desc in that order and throws a NullPointerException naming the first one missing.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for fragment_start: register, start-as-guest and login entries with the terms text.
 */
public final class FragmentStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a TextView, so the element with id btn_login may be any TextView subclass, Button
   * included.
   */
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final TextView desc;

  private FragmentStartBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnLogin,
      @NonNull Button btnRegist, @NonNull Button btnStart, @NonNull TextView desc) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegist = btnRegist;
    this.btnStart = btnStart;
    this.desc = desc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then optionally calls addView; attachToParent true with a null parent fails
   * at addView.
   */
  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block the only normal way out is the return. Every break leads to the
    // exception, with id naming the view, e.g. R.id.desc when the first three lookups succeed but
    // the fourth does not.
    missingId: {
      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_regist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // The constructor is private, so this return is the one place a FragmentStartBinding is
      // created.
      return new FragmentStartBinding((ConstraintLayout) rootView, btnLogin, btnRegist, btnStart,
          desc);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
