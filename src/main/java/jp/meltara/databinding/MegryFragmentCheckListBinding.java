/*
 * Binds the check list layout, giving typed access to its RecyclerView, SwipeRefreshLayout, title
 * and stamp count views under a ConstraintLayout root. Callers either inflate a new tree, which
 * goes straight to bind, or call bind on an existing one. bind checks the six ids one after
 * another and constructs the binding only when all are found. Its stamp ids are the same ones the
 * check screen binding uses, so both expose stampCount, stampCountMax and stampInfo under the same
 * names.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for megry_fragment_check_list. bind throws if any of its 6 views is missing.
 */
public final class MegryFragmentCheckListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mapListView;

  @NonNull
  public final TextView stampCount;

  @NonNull
  public final TextView stampCountMax;

  @NonNull
  public final LinearLayout stampInfo;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView title;

  private MegryFragmentCheckListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mapListView, @NonNull TextView stampCount,
      @NonNull TextView stampCountMax, @NonNull LinearLayout stampInfo,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.mapListView = mapListView;
    this.stampCount = stampCount;
    this.stampCountMax = stampCountMax;
    this.stampInfo = stampInfo;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegryFragmentCheckListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MegryFragmentCheckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing the attach flag to false keeps the inflater from adding root, while parent still
    // shapes its layout params. addView then attaches it on request, which fails with
    // NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.megry_fragment_check_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegryFragmentCheckListBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed lookup jump past the constructor, with id left on the view that
    // was not found. Example: with swipeRefreshLayout absent, id stops at R.id.swipeRefreshLayout
    // and title is not checked.
    missingId: {
      id = R.id.mapListView;
      RecyclerView mapListView = ViewBindings.findChildViewById(rootView, id);
      if (mapListView == null) {
        break missingId;
      }

      id = R.id.stamp_count;
      TextView stampCount = ViewBindings.findChildViewById(rootView, id);
      if (stampCount == null) {
        break missingId;
      }

      id = R.id.stamp_count_max;
      TextView stampCountMax = ViewBindings.findChildViewById(rootView, id);
      if (stampCountMax == null) {
        break missingId;
      }

      id = R.id.stamp_info;
      LinearLayout stampInfo = ViewBindings.findChildViewById(rootView, id);
      if (stampInfo == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is a cast, so a root that is not a ConstraintLayout throws ClassCastException even
      // when all six views exist.
      return new MegryFragmentCheckListBinding((ConstraintLayout) rootView, mapListView, stampCount,
          stampCountMax, stampInfo, swipeRefreshLayout, title);
    }
    // The message carries the resource name from getResourceName rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
