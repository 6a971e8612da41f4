/*
 * Holds the spinner, RecyclerView and SwipeRefreshLayout of fragment_go_out_review_list as typed
 * fields, so callers avoid repeated findViewById calls. inflate creates the tree and calls bind.
 * bind resolves the ids condition, goOutListView and swipeRefreshLayout in that order and
 * constructs the binding only when all three exist.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for fragment_go_out_review_list. bind throws if any of its 3 views is missing.
 */
public final class FragmentGoOutReviewListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Checked first in bind, so it is the view named in the error when the layout lacks every child.
   */
  @NonNull
  public final Spinner condition;

  @NonNull
  public final RecyclerView goOutListView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentGoOutReviewListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner condition, @NonNull RecyclerView goOutListView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.condition = condition;
    this.goOutListView = goOutListView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoOutReviewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, because the view is attached with
   * parent.addView rather than by the inflater.
   */
  @NonNull
  public static FragmentGoOutReviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_go_out_review_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoOutReviewListBinding bind(@NonNull View rootView) {
    int id;
    // The local id is updated before each search, so after a break it identifies the view not
    // found. Reaching the return means all three searches returned non-null.
    missingId: {
      id = R.id.condition;
      Spinner condition = ViewBindings.findChildViewById(rootView, id);
      if (condition == null) {
        break missingId;
      }

      id = R.id.goOutListView;
      RecyclerView goOutListView = ViewBindings.findChildViewById(rootView, id);
      if (goOutListView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout; any other
      // root type fails here with ClassCastException.
      return new FragmentGoOutReviewListBinding((ConstraintLayout) rootView, condition,
          goOutListView, swipeRefreshLayout);
    }
    // The message carries the resource name of id, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
