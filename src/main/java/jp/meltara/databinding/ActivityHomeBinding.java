/*
 * Holds typed references to the views of the activity_home layout, so callers do not repeat id
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind looks up six
 * child views in a fixed order, stops at the first one that is absent and puts that view's
 * resource name in a NullPointerException. On success the private constructor stores the cast root
 * and the six views in final fields, and getRoot returns that root.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.meltara.R;

/**
 * Binding for activity_home: nav host, bottom navigation and the floating web-view/map sheets.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The same object bind received, narrowed to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final RelativeLayout bottomSheetMap;

  @NonNull
  public final RelativeLayout bottomSheetWebview;

  @NonNull
  public final View floatingBackground;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final TextView targetName;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull RelativeLayout bottomSheetMap,
      @NonNull RelativeLayout bottomSheetWebview, @NonNull View floatingBackground,
      @NonNull FragmentContainerView navHostFragment, @NonNull TextView targetName) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.bottomSheetMap = bottomSheetMap;
    this.bottomSheetWebview = bottomSheetWebview;
    this.floatingBackground = floatingBackground;
    this.navHostFragment = navHostFragment;
    this.targetName = targetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here because attachToRoot is false, so bind
    // receives the layout's own root rather than the parent. Attaching is done separately below,
    // so an attachToParent of true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a null result can break out with id still naming
    // that view. Example: if bottom_sheet_map is absent, the break happens while id equals
    // R.id.bottom_sheet_map, and the four later lookups never run.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_map;
      RelativeLayout bottomSheetMap = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMap == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_webview;
      RelativeLayout bottomSheetWebview = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetWebview == null) {
        break missingId;
      }

      id = R.id.floating_background;
      View floatingBackground = ViewBindings.findChildViewById(rootView, id);
      if (floatingBackground == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.target_name;
      TextView targetName = ViewBindings.findChildViewById(rootView, id);
      if (targetName == null) {
        break missingId;
      }

      // The root cast runs only after all six views are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException instead of the missing-view message.
      return new ActivityHomeBinding((ConstraintLayout) rootView, bottomNavigation, bottomSheetMap,
          bottomSheetWebview, floatingBackground, navHostFragment, targetName);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
