/*
 * Inflates the history target list layout and holds typed references to its root ConstraintLayout,
 * its RecyclerView and its SwipeRefreshLayout. Both inflate overloads lead into bind, which looks
 * up each required child by ID. It then either builds the binding or throws, naming the first ID
 * that was not found.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

public final class FragmentHistoryTargetListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView historyListView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentHistoryTargetListBinding(ConstraintLayout rootView,
      RecyclerView historyListView, SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.historyListView = historyListView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentHistoryTargetListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHistoryTargetListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself: parent only supplies layout parameters, and
    // addView below does the attaching. Passing attachToParent true with a null parent therefore
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_history_target_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHistoryTargetListBinding bind(View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // Lookups run historyListView first, then swipeRefreshLayout, so if both are absent the
    // message names only historyListView.
    missingId: {
      id = R.id.historyListView;
      RecyclerView historyListView = ViewBindings.findChildViewById(rootView, id);
      if (historyListView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentHistoryTargetListBinding((ConstraintLayout) rootView, historyListView,
          swipeRefreshLayout);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message shows
    // a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
