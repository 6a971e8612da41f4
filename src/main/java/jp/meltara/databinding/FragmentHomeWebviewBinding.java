/*
 * Inflates the home web view layout, whose root is a FrameLayout, and binds its SwipeRefreshLayout
 * and CustomWebView. Both inflate overloads end in bind, which requires both children and
 * otherwise throws with the resource name of the first missing ID.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CustomWebView;

public final class FragmentHomeWebviewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final CustomWebView webview;

  private FragmentHomeWebviewBinding(FrameLayout rootView, SwipeRefreshLayout swipeRefreshLayout,
      CustomWebView webview) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.webview = webview;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentHomeWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHomeWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so parent contributes only layout parameters; attachment happens
    // through addView when requested.
    View root = inflater.inflate(R.layout.fragment_home_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeWebviewBinding bind(View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // swipeRefreshLayout is checked before webview, so if both are missing only swipeRefreshLayout
    // appears in the message.
    missingId: {
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.webview;
      CustomWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Here the root is cast to FrameLayout, so a layout whose root is any other type throws
      // ClassCastException.
      return new FragmentHomeWebviewBinding((FrameLayout) rootView, swipeRefreshLayout, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
