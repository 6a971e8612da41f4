/*
 * Binds the fragment_notification_mail_settings layout: inflates it or takes an existing tree,
 * then finds the change button, header, mail-settings spinner and CommonToolbar by id and keeps
 * them in final fields with the root. Each instance comes from bind, which throws instead of
 * returning a binding with a view missing.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentNotificationMailSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Spinner mailSettings;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentNotificationMailSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeButton, @NonNull RelativeLayout header,
      @NonNull Spinner mailSettings, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.header = header;
    this.mailSettings = mailSettings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationMailSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationMailSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, never by the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notification_mail_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationMailSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and each first stores its id; e.g. if mail_settings is absent,
    // change_button and header are found, id is left at mail_settings and the error names it.
    missingId: {
      id = R.id.change_button;
      TextView changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mail_settings;
      Spinner mailSettings = ViewBindings.findChildViewById(rootView, id);
      if (mailSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Each view was checked for null above, so every public field is non-null; the root cast can
      // still throw ClassCastException.
      return new FragmentNotificationMailSettingsBinding((ConstraintLayout) rootView, changeButton,
          header, mailSettings, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
