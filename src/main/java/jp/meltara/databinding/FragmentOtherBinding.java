/*
 * Binds the fragment_other layout: inflates it or takes an existing tree, finds ten views by id
 * and keeps them in final fields with the root. Eight are RelativeLayouts, among them header,
 * logout, rule and withdrawal, one is the LinearLayout logoutArea and one the CommonToolbar. bind
 * creates every instance and throws on the first view the tree lacks, so a returned binding never
 * holds a null field.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout logout;

  /**
   * logoutArea is the only LinearLayout among the bound views; it is looked up from the root like
   * every other view, not through logout.
   */
  @NonNull
  public final LinearLayout logoutArea;

  @NonNull
  public final RelativeLayout pointRule;

  @NonNull
  public final RelativeLayout privacyPolicy;

  @NonNull
  public final RelativeLayout reviewGuideline;

  @NonNull
  public final RelativeLayout rule;

  @NonNull
  public final RelativeLayout tokushou;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final RelativeLayout withdrawal;

  /**
   * Eight parameters share the RelativeLayout type and bind passes them by position, so swapping
   * two would compile but bind the wrong views.
   */
  private FragmentOtherBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout header,
      @NonNull RelativeLayout logout, @NonNull LinearLayout logoutArea,
      @NonNull RelativeLayout pointRule, @NonNull RelativeLayout privacyPolicy,
      @NonNull RelativeLayout reviewGuideline, @NonNull RelativeLayout rule,
      @NonNull RelativeLayout tokushou, @NonNull CommonToolbar toolbar,
      @NonNull RelativeLayout withdrawal) {
    this.rootView = rootView;
    this.header = header;
    this.logout = logout;
    this.logoutArea = logoutArea;
    this.pointRule = pointRule;
    this.privacyPolicy = privacyPolicy;
    this.reviewGuideline = reviewGuideline;
    this.rule = rule;
    this.tokushou = tokushou;
    this.toolbar = toolbar;
    this.withdrawal = withdrawal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: no container layout params, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, which throws when attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.fragment_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so a break leaves it at the first view not found; e.g.
    // with tokushou absent, the seven lookups before it succeed and the error names tokushou.
    missingId: {
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.logout;
      RelativeLayout logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.logout_area;
      LinearLayout logoutArea = ViewBindings.findChildViewById(rootView, id);
      if (logoutArea == null) {
        break missingId;
      }

      id = R.id.point_rule;
      RelativeLayout pointRule = ViewBindings.findChildViewById(rootView, id);
      if (pointRule == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      RelativeLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.review_guideline;
      RelativeLayout reviewGuideline = ViewBindings.findChildViewById(rootView, id);
      if (reviewGuideline == null) {
        break missingId;
      }

      id = R.id.rule;
      RelativeLayout rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.tokushou;
      RelativeLayout tokushou = ViewBindings.findChildViewById(rootView, id);
      if (tokushou == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.withdrawal;
      RelativeLayout withdrawal = ViewBindings.findChildViewById(rootView, id);
      if (withdrawal == null) {
        break missingId;
      }

      // All ten views are non-null here; the root cast runs last and throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentOtherBinding((ConstraintLayout) rootView, header, logout, logoutArea,
          pointRule, privacyPolicy, reviewGuideline, rule, tokushou, toolbar, withdrawal);
    }
    // Only a break reaches here; the id left in id becomes its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
