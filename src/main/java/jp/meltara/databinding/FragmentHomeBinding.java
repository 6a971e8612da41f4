/*
 * Inflates the home screen layout and exposes its header, toolbar, tab layout, pager, notification
 * icon and badge as typed fields. Both inflate overloads delegate to bind, which checks six
 * required children in a fixed order. It then either builds the binding with the root cast to
 * ConstraintLayout or throws a NullPointerException carrying the resource name of the first
 * missing ID. The fields are final and set once in the private constructor, so a binding always
 * refers to the views it was bound to.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentHomeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView badge;

  public final RelativeLayout header;

  public final ViewPager2 homePager;

  public final TabLayout homeTabLayout;

  public final ImageView notification;

  public final CommonToolbar toolbar;

  private FragmentHomeBinding(ConstraintLayout rootView, ImageView badge, RelativeLayout header,
      ViewPager2 homePager, TabLayout homeTabLayout, ImageView notification,
      CommonToolbar toolbar) {
    this.rootView = rootView;
    this.badge = badge;
    this.header = header;
    this.homePager = homePager;
    this.homeTabLayout = homeTabLayout;
    this.notification = notification;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no parent layout parameters and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, addView adds the root, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeBinding bind(View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // The lookup order is badge, header, home_pager, home_tab_layout, notification, toolbar. For
    // example, if only home_tab_layout and toolbar are absent, the first three lookups pass and id
    // is left at R.id.home_tab_layout. The message names home_tab_layout, and toolbar is never
    // looked up.
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.home_pager;
      ViewPager2 homePager = ViewBindings.findChildViewById(rootView, id);
      if (homePager == null) {
        break missingId;
      }

      id = R.id.home_tab_layout;
      TabLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, badge, header, homePager,
          homeTabLayout, notification, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
