/*
 * Collects five views of activity_common_webview into final fields, so the activity reaches them
 * without repeated findViewById calls. Inflation always runs through bind, which looks the views
 * up one by one inside a labeled block. The first missing id breaks out of the block and becomes
 * the message of a NullPointerException, so a binding either holds all five views or is never
 * built.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for activity_common_webview: floating map panel, dim background and the web-view bottom
 * sheet; the fragments sit in fragment tags.
 */
public final class ActivityCommonWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout baseFloatMap;

  @NonNull
  public final RelativeLayout bottomSheetWebview;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View floatingBackground;

  @NonNull
  public final TextView title;

  /**
   * bind has found every argument non-null before this runs; the constructor only stores them.
   */
  private ActivityCommonWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout baseFloatMap, @NonNull RelativeLayout bottomSheetWebview,
      @NonNull ImageView close, @NonNull View floatingBackground, @NonNull TextView title) {
    this.rootView = rootView;
    this.baseFloatMap = baseFloatMap;
    this.bottomSheetWebview = bottomSheetWebview;
    this.close = close;
    this.floatingBackground = floatingBackground;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params to the inflater. When attachToParent is true it must
    // be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_common_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebviewBinding bind(@NonNull View rootView) {
    // Shared by all lookups, so after any break it still names the id that failed.
    int id;
    missingId: {
      id = R.id.base_float_map;
      FrameLayout baseFloatMap = ViewBindings.findChildViewById(rootView, id);
      if (baseFloatMap == null) {
        break missingId;
      }

      // Lookups run in field order. For example, if base_float_map is found but
      // bottom_sheet_webview is not, the break leaves id set to bottom_sheet_webview and the later
      // lookups never run.
      id = R.id.bottom_sheet_webview;
      RelativeLayout bottomSheetWebview = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetWebview == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.floating_background;
      View floatingBackground = ViewBindings.findChildViewById(rootView, id);
      if (floatingBackground == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityCommonWebviewBinding((ConstraintLayout) rootView, baseFloatMap,
          bottomSheetWebview, close, floatingBackground, title);
    }
    // Turns the integer id into its resource name, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
