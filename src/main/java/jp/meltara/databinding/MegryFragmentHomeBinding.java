/*
 * Binds the home screen: a TabLayout, a CommonViewPager, a close ImageView and a header title
 * under a ConstraintLayout root. inflate produces the view tree and hands it to bind, which finds
 * the four children by id in order and builds the binding only if none is missing. Nothing here
 * links tabLayout to pager; the binding just holds both.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import jp.meltara.R;
import jp.meltara.common.CommonViewPager;

/**
 * Binding for megry_fragment_home. bind throws if any of its 4 views is missing.
 */
public final class MegryFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final CommonViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  private MegryFragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView headerTitle, @NonNull CommonViewPager pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.close = close;
    this.headerTitle = headerTitle;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegryFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MegryFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation, so parent only provides layout params. addView attaches
    // afterwards when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.megry_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegryFragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so after a break it names the missing view. Example: if
    // tab_layout is absent, the first three are found and the message names tab_layout.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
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

      // A root other than a ConstraintLayout fails this cast with ClassCastException.
      return new MegryFragmentHomeBinding((ConstraintLayout) rootView, close, headerTitle, pager,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
