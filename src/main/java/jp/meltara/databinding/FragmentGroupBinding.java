/*
 * Exposes the list, header, swipe-refresh container and toolbar of fragment_group through final
 * fields set once at construction. Either inflate overload inflates the layout and passes its root
 * to bind. bind queries each id under that root in turn and, on success, wraps the views with the
 * root cast to ConstraintLayout.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

/**
 * Binding for fragment_group. bind throws if any of its 4 views is missing.
 */
public final class FragmentGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The RecyclerView is looked up first, so a layout missing it fails before any other id is
   * checked.
   */
  @NonNull
  public final RecyclerView groupListView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView groupListView, @NonNull RelativeLayout header,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.groupListView = groupListView;
    this.header = header;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes the root's layout params during inflation. It receives the view through
   * addView when attachToParent is true, so a null parent is invalid in that case.
   */
  @NonNull
  public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBinding bind(@NonNull View rootView) {
    int id;
    // Runs a sequence of lookups inside a labeled block. A null from findChildViewById breaks out
    // with id fixed to that view, e.g. R.id.toolbar when the first three were found.
    missingId: {
      id = R.id.groupListView;
      RecyclerView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }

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

      // All four checks passed, so the binding is built in one step and is never seen partly
      // filled.
      return new FragmentGroupBinding((ConstraintLayout) rootView, groupListView, header,
          swipeRefreshLayout, toolbar);
    }
    // Converts the failing id to its full resource name for the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
