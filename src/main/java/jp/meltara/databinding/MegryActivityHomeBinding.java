/*
 * Binds the megry_activity_home layout: a ConstraintLayout root holding two RelativeLayout
 * containers, a plain View, a BottomNavigationView, a FragmentContainerView and a TextView. Each
 * inflate method builds the tree and calls bind. bind resolves the six views by id in alphabetical
 * order of their names and either returns a binding with all of them set or throws naming the
 * first id it could not find.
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

public final class MegryActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheetMap;

  @NonNull
  public final RelativeLayout bottomSheetWebview;

  /**
   * Typed only as View, so bind accepts any view class under floating_background. Callers must
   * cast it themselves to use anything beyond View methods.
   */
  @NonNull
  public final View floatingBackground;

  @NonNull
  public final BottomNavigationView megryBottomNavigation;

  /**
   * Holds the container view itself, not any fragment placed in it.
   */
  @NonNull
  public final FragmentContainerView megryNavHostFragment;

  @NonNull
  public final TextView targetName;

  private MegryActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomSheetMap, @NonNull RelativeLayout bottomSheetWebview,
      @NonNull View floatingBackground, @NonNull BottomNavigationView megryBottomNavigation,
      @NonNull FragmentContainerView megryNavHostFragment, @NonNull TextView targetName) {
    this.rootView = rootView;
    this.bottomSheetMap = bottomSheetMap;
    this.bottomSheetWebview = bottomSheetWebview;
    this.floatingBackground = floatingBackground;
    this.megryBottomNavigation = megryBottomNavigation;
    this.megryNavHostFragment = megryNavHostFragment;
    this.targetName = targetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegryActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MegryActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only lends layout params. The view is added by hand
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.megry_activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegryActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that the failure path below can name whichever lookup
      // broke. For example, if bottom_sheet_map is missing, the block is left at once and
      // bottom_sheet_webview is never checked.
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

      id = R.id.megry_bottom_navigation;
      // The generic lookup casts to the declared type, so a view of another class under
      // megry_bottom_navigation throws ClassCastException here rather than being reported as
      // missing.
      BottomNavigationView megryBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (megryBottomNavigation == null) {
        break missingId;
      }

      // Lookups search only beneath rootView, so none of these ids can be on the root view itself.
      id = R.id.megry_nav_host_fragment;
      FragmentContainerView megryNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (megryNavHostFragment == null) {
        break missingId;
      }

      id = R.id.target_name;
      TextView targetName = ViewBindings.findChildViewById(rootView, id);
      if (targetName == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. The root cast throws
      // ClassCastException if the inflated root is not a ConstraintLayout.
      return new MegryActivityHomeBinding((ConstraintLayout) rootView, bottomSheetMap,
          bottomSheetWebview, floatingBackground, megryBottomNavigation, megryNavHostFragment,
          targetName);
    }
    // id holds the id of the lookup that failed, and it is converted here to its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
