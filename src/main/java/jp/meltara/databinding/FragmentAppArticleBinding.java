/*
 * Binds the fragment_app_article layout, whose root is a FrameLayout rather than a
 * ConstraintLayout, to two typed children: the RecyclerView with id appArticleListView and the
 * SwipeRefreshLayout with id swipeRefreshLayout. inflate creates the tree and calls bind, which
 * finds both in that order or throws a NullPointerException naming the first one that is absent.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for fragment_app_article: the app-article list with pull to refresh.
 */
public final class FragmentAppArticleBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns a FrameLayout and bind requires the root to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView appArticleListView;

  /**
   * Stored separately from the list, so callers can reach the refresh container and the
   * RecyclerView independently.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentAppArticleBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView appArticleListView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.appArticleListView = appArticleListView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the layout root. With attachToParent true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_app_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppArticleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids here use the camel-case names from the layout, not the underscore form used by the
      // other layouts. If the list is missing, id stays R.id.appArticleListView and the refresh
      // lookup is skipped.
      id = R.id.appArticleListView;
      RecyclerView appArticleListView = ViewBindings.findChildViewById(rootView, id);
      if (appArticleListView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. A root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new FragmentAppArticleBinding((FrameLayout) rootView, appArticleListView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
