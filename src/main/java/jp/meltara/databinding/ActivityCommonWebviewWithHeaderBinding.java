/*
 * Binds four views of activity_common_webview_with_header to final fields: two RelativeLayout
 * sheets, a plain View and a TextView. bind tries them in a fixed order (map sheet, web-view
 * sheet, background, target name) and stops at the first one that is absent. It then throws with
 * that id's resource name, and only when all four are present does it build the object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for activity_common_webview_with_header: dim background and the web-view and map bottom
 * sheets.
 */
public final class ActivityCommonWebviewWithHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheetMap;

  @NonNull
  public final RelativeLayout bottomSheetWebview;

  @NonNull
  public final View floatingBackground;

  @NonNull
  public final TextView targetName;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private ActivityCommonWebviewWithHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomSheetMap, @NonNull RelativeLayout bottomSheetWebview,
      @NonNull View floatingBackground, @NonNull TextView targetName) {
    this.rootView = rootView;
    this.bottomSheetMap = bottomSheetMap;
    this.bottomSheetWebview = bottomSheetWebview;
    this.floatingBackground = floatingBackground;
    this.targetName = targetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebviewWithHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebviewWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so that bind receives the layout root; if attachToParent is
    // true, the view is added to parent by hand, so parent must not be null.
    View root = inflater.inflate(R.layout.activity_common_webview_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebviewWithHeaderBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id that just came back null.
    int id;
    missingId: {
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

      // Last lookup: reaching the return below means all four ids resolved under rootView.
      id = R.id.target_name;
      TextView targetName = ViewBindings.findChildViewById(rootView, id);
      if (targetName == null) {
        break missingId;
      }

      return new ActivityCommonWebviewWithHeaderBinding((ConstraintLayout) rootView, bottomSheetMap,
          bottomSheetWebview, floatingBackground, targetName);
    }
    // Example: a layout without target_name passes the first three checks and breaks with id equal
    // to R.id.target_name, so the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
