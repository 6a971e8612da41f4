/*
 * Typed access to activity_edit_profile: the root ConstraintLayout and the FragmentContainerView
 * under it. Whether it is built by inflate or by binding an existing view, construction passes
 * through bind. bind checks that the child exists and otherwise throws a NullPointerException with
 * the child's resource name.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for activity_edit_profile. bind throws if any of its 1 views is missing.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentEditProfile;

  /**
   * Private; instances exist only once bind has located the container view.
   */
  private ActivityEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragmentEditProfile) {
    this.rootView = rootView;
    this.navHostFragmentEditProfile = navHostFragmentEditProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned root is the layout's own top
    // view; attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_host_fragment_edit_profile;
      // Searches the views below rootView; if the view with this id is of another type, this
      // assignment throws ClassCastException.
      FragmentContainerView navHostFragmentEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentEditProfile == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivityEditProfileBinding((ConstraintLayout) rootView, navHostFragmentEditProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
