/*
 * Binds the three views of fragment_favorite_target_list, a RecyclerView, a SwipeRefreshLayout and
 * a Switch, to final fields of one object that cannot change. inflate builds the tree and
 * delegates to bind. bind searches for each id beneath the given root and throws rather than
 * returning a partial binding.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for fragment_favorite_target_list. bind throws if any of its 3 views is missing.
 */
public final class FragmentFavoriteTargetListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView favoriteListView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Typed as the framework Switch, so the element with id switch_target must be that class or a
   * subclass. Otherwise assigning the generic lookup's result throws ClassCastException.
   */
  @NonNull
  public final Switch switchTarget;

  private FragmentFavoriteTargetListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favoriteListView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Switch switchTarget) {
    this.rootView = rootView;
    this.favoriteListView = favoriteListView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.switchTarget = switchTarget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteTargetListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to shape the root's layout params, since the inflater is always told
   * not to attach. Attachment happens through addView only when attachToParent is true, and parent
   * must then be non-null.
   */
  @NonNull
  public static FragmentFavoriteTargetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorite_target_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteTargetListBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported when several are absent. With both the
    // list and the switch missing, only favoriteListView is named, because the first null breaks
    // out at once.
    missingId: {
      id = R.id.favoriteListView;
      RecyclerView favoriteListView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteListView == null) {
        break missingId;
      }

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

      return new FragmentFavoriteTargetListBinding((ConstraintLayout) rootView, favoriteListView,
          swipeRefreshLayout, switchTarget);
    }
    // Reached only by a break, with id still holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
