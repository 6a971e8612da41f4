/*
 * Wraps the inflated fragment_article layout and holds its swipe-refresh container, switch and web
 * view as typed fields under a LinearLayout root. inflate delegates to bind, which resolves each
 * child by ID in turn and builds the binding only when all three are found.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for fragment_article: new/ranking switch above the article web view.
 */
public final class FragmentArticleBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to LinearLayout, so this layout's root must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Switch switchTarget;

  @NonNull
  public final WebView webview;

  private FragmentArticleBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Switch switchTarget,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.switchTarget = switchTarget;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is detached and gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in the order swipeRefreshLayout, switch_target, webview; the first
    // that returns null breaks out with id still holding its ID.
    missingId: {
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.switch_target;
      Switch switchTarget = ViewBindings.findChildViewById(rootView, id);
      if (switchTarget == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new FragmentArticleBinding((LinearLayout) rootView, swipeRefreshLayout, switchTarget,
          webview);
    }
    // Reached only through a break; the resource name of id goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
