/*
 * Wraps the inflated fragment_common_webview_with_header layout and exposes its close button,
 * header, title, toolbar and web view as typed fields. Callers inflate through either inflate
 * overload or call bind on an existing view. Both paths run the same ordered ID checks, and the
 * private constructor is reached only after every check passes. getRoot hands back the
 * ConstraintLayout that holds the whole screen.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

/**
 * Binding for fragment_common_webview_with_header: header with page title and close button above
 * the web view.
 */
public final class FragmentCommonWebviewWithHeaderBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after a cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView title;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final WebView webview;

  private FragmentCommonWebviewWithHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull RelativeLayout header, @NonNull TextView title,
      @NonNull CommonToolbar toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.close = close;
    this.header = header;
    this.title = title;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonWebviewWithHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonWebviewWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result the inflated root; with true, the inflater would return the
    // parent instead and bind would receive it.
    View root = inflater.inflate(R.layout.fragment_common_webview_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonWebviewWithHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Checks run close, header, title, toolbar, webview. For example, a layout lacking both header
    // and webview breaks at header, and the message names only that ID.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views, so each constructor argument is
      // non-null.
      return new FragmentCommonWebviewWithHeaderBinding((ConstraintLayout) rootView, close, header,
          title, toolbar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
