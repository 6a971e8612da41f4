/*
 * Binds the fragment_notification_settings layout: inflates it or takes an existing tree, finds
 * eight views by id (an arrow image, the header, mail and push containers, the mail title and
 * value texts, the push value text and the CommonToolbar) and keeps them in final fields with the
 * root. bind is the only way to create an instance and throws on the first absent view.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout mail;

  @NonNull
  public final TextView mailTitle;

  @NonNull
  public final TextView mailValue;

  @NonNull
  public final RelativeLayout push;

  @NonNull
  public final TextView pushValue;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull RelativeLayout header, @NonNull RelativeLayout mail,
      @NonNull TextView mailTitle, @NonNull TextView mailValue, @NonNull RelativeLayout push,
      @NonNull TextView pushValue, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.header = header;
    this.mail = mail;
    this.mailTitle = mailTitle;
    this.mailValue = mailValue;
    this.push = push;
    this.pushValue = pushValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without container layout params and detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach; the addView below does it, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first records its id, so a break leaves the first missing one; e.g. if push is
    // absent, the five lookups before it succeed and the error names push, while push_value is
    // never searched.
    missingId: {
      id = R.id.arrow;
      // A view found under this id but of a class other than ImageView throws ClassCastException
      // on this assignment rather than breaking.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mail;
      RelativeLayout mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.mail_title;
      TextView mailTitle = ViewBindings.findChildViewById(rootView, id);
      if (mailTitle == null) {
        break missingId;
      }

      id = R.id.mail_value;
      TextView mailValue = ViewBindings.findChildViewById(rootView, id);
      if (mailValue == null) {
        break missingId;
      }

      id = R.id.push;
      RelativeLayout push = ViewBindings.findChildViewById(rootView, id);
      if (push == null) {
        break missingId;
      }

      id = R.id.push_value;
      TextView pushValue = ViewBindings.findChildViewById(rootView, id);
      if (pushValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every view is non-null here; the root cast to ConstraintLayout runs last and throws
      // ClassCastException for another root type.
      return new FragmentNotificationSettingsBinding((ConstraintLayout) rootView, arrow, header,
          mail, mailTitle, mailValue, push, pushValue, toolbar);
    }
    // Reached only by a break; the id becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
