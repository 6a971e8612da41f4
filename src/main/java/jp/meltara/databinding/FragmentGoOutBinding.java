/*
 * Typed view holder for fragment_go_out: a mode text button, header, pager, tab layout and
 * toolbar, all fetched once by bind and held in final fields. inflate and bind are the only entry
 * points, because the constructor is private. bind either returns a complete object or throws a
 * NullPointerException carrying the resource name of the first missing view.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;
import jp.meltara.common.CommonViewPager;

/**
 * Binding for fragment_go_out. bind throws if any of its 5 views is missing.
 */
public final class FragmentGoOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so whatever the layout uses for btn_mode must extend TextView. As the
   * first lookup, it is also the id reported when the layout lacks every child.
   */
  @NonNull
  public final TextView btnMode;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final CommonViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentGoOutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnMode,
      @NonNull RelativeLayout header, @NonNull CommonViewPager pager, @NonNull TabLayout tabLayout,
      @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnMode = btnMode;
    this.header = header;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and adding the view afterwards keeps the returned root the
   * inflated layout itself, not the parent. bind needs this, because it casts that root to
   * ConstraintLayout.
   */
  @NonNull
  public static FragmentGoOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_go_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoOutBinding bind(@NonNull View rootView) {
    int id;
    // Runs five lookups, each guarded by a break to the shared failure path. For example, a layout
    // lacking tab_layout gets through btn_mode, header and pager, then exits with id equal to
    // R.id.tab_layout.
    missingId: {
      id = R.id.btn_mode;
      TextView btnMode = ViewBindings.findChildViewById(rootView, id);
      if (btnMode == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.pager;
      CommonViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all five views were found, so a root of the wrong type surfaces
      // as ClassCastException, not as the missing-view error.
      return new FragmentGoOutBinding((ConstraintLayout) rootView, btnMode, header, pager, tabLayout,
          toolbar);
    }
    // Runs after any break and converts id to a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
