/*
 * Typed holder for the root of activity_campaign_list. inflate builds the view tree and hands it
 * to bind, which only validates and casts the root.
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
 * Binding for activity_campaign_list. It exposes only the root ConstraintLayout and has no child fields.
 */
public final class ActivityCampaignListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so the only way in is through bind, after its null check.
   */
  private ActivityCampaignListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCampaignListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampaignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the layout root
    // rather than the parent; attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_campaign_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCampaignListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast assumes the layout's root element is a ConstraintLayout; any other view type throws
    // ClassCastException.
    return new ActivityCampaignListBinding((ConstraintLayout) rootView);
  }
}
