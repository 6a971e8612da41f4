/*
 * Binds the fragment_password_forget layout: inflates it or takes an existing tree, finds the next
 * button, header, mail EditText and CommonToolbar by id, and keeps them in final fields with the
 * root. Both inflate overloads end in bind, which throws on the first missing view instead of
 * returning a partial binding.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentPasswordForgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final EditText mail;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentPasswordForgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull RelativeLayout header, @NonNull EditText mail,
      @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.header = header;
    this.mail = mail;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordForgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout params, and the addView below needs it
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_password_forget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordForgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id; e.g. if mail is absent, btn_next and header are found, id
    // stays at mail and the error names it.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mail;
      EditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root cast still throws ClassCastException
      // for a root that is not a ConstraintLayout.
      return new FragmentPasswordForgetBinding((ConstraintLayout) rootView, btnNext, header, mail,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
