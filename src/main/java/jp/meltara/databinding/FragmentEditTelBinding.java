/*
 * Wraps an inflated fragment_edit_tel tree so callers reach its header, swipe-refresh container,
 * toolbar and web view as typed final fields instead of repeating lookups. Both inflate overloads
 * end in bind. bind resolves every child once and builds the instance through the private
 * constructor, so a binding never exists with a view missing. The root must be a ConstraintLayout,
 * because bind casts it to that type.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

/**
 * Binding for fragment_edit_tel. bind throws if any of its 4 views is missing.
 */
public final class FragmentEditTelBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same view that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final WebView webview;

  private FragmentEditTelBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout header,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull CommonToolbar toolbar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.header = header;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent so the root gets layout params suited to it, but always passes
   * attach as false and adds the view by hand afterwards. Passing attachToParent as true therefore
   * requires a non-null parent, since the call goes through parent.addView.
   */
  @NonNull
  public static FragmentEditTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if header is found but swipeRefreshLayout is absent, id holds
    // R.id.swipeRefreshLayout when control reaches the throw.
    missingId: {
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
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

      return new FragmentEditTelBinding((ConstraintLayout) rootView, header, swipeRefreshLayout,
          toolbar, webview);
    }
    // getResourceName gives the full package:type/entry form of the id rather than the bare
    // integer, so the message identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
