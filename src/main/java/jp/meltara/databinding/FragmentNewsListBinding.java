/*
 * Binds the fragment_news_list layout's header, a project view pager, a material TabLayout and a
 * project toolbar to final fields under a ConstraintLayout root. bind looks them up in order and
 * either returns a full binding or throws with the name of the first missing id. The inflate
 * methods only inflate, optionally attach, and delegate to bind. This class does not link the tabs
 * to the pager.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;
import jp.meltara.common.CommonViewPager;

public final class FragmentNewsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final CommonViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentNewsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout header, @NonNull CommonViewPager pager,
      @NonNull TabLayout tabLayout, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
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
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind always receives the layout root. Attaching, when
    // requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set, so the message below names
    // that exact id.
    missingId: {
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

      // Arguments follow the constructor's parameter order. The root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentNewsListBinding((ConstraintLayout) rootView, header, pager, tabLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
