/*
 * Typed holder for the root of activity_campaign_list_link. It is built either by inflating the
 * layout or by binding an already-inflated view, and both paths meet in bind.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jp.meltara.R;

/**
 * Binding for activity_campaign_list_link. It exposes only the root ConstraintLayout and has no child fields.
 */
public final class ActivityCampaignListLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCampaignListLinkBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCampaignListLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampaignListLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_campaign_list_link, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so callers who ask to attach must pass
      // one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCampaignListLinkBinding bind(@NonNull View rootView) {
    // A null view fails at once with the message "rootView", even though the parameter is
    // annotated NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityCampaignListLinkBinding((ConstraintLayout) rootView);
  }
}
