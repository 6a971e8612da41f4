/*
 * Binds three views of activity_explanation: a Button, a CircleIndicator from the circleindicator
 * library, and a ViewPager. bind looks them up in the order btn_app_start, indicator, view_pager.
 * The first missing one breaks out and its resource name goes into a NullPointerException, so a
 * constructed binding always has all three.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import jp.meltara.R;

/**
 * Binding for activity_explanation: tutorial pager, its page indicator and the next/start button.
 */
public final class ActivityExplanationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAppStart;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; called only from bind, with views that were all found.
   */
  private ActivityExplanationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAppStart, @NonNull CircleIndicator indicator,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnAppStart = btnAppStart;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching is done below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExplanationBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so it names the failing view after a break.
    int id;
    missingId: {
      id = R.id.btn_app_start;
      Button btnAppStart = ViewBindings.findChildViewById(rootView, id);
      if (btnAppStart == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // Example: if btn_app_start and indicator exist but view_pager does not, id is
      // R.id.view_pager when the null check breaks, and the exception names it.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityExplanationBinding((ConstraintLayout) rootView, btnAppStart, indicator,
          viewPager);
    }
    // getResourceName gives the full resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
