/*
 * Collects the nine child views of the check screen under one object with a ConstraintLayout root:
 * a MapView, a ViewPager carousel, image buttons, header and stamp count texts, and the stamp info
 * container. Both inflate overloads funnel into bind, which resolves each child by id and only
 * then builds the instance, so a returned binding has every field set. The map field is a Google
 * Maps MapView, and nothing here forwards lifecycle calls to it.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapView;

import jp.meltara.R;

/**
 * Binding for megry_fragment_check. bind throws if any of its 9 views is missing.
 */
public final class MegryFragmentCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCurrent;

  @NonNull
  public final ImageView btnList;

  @NonNull
  public final ViewPager carousel;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final MapView map;

  @NonNull
  public final TextView stampCount;

  @NonNull
  public final TextView stampCountMax;

  @NonNull
  public final LinearLayout stampInfo;

  private MegryFragmentCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCurrent, @NonNull ImageView btnList, @NonNull ViewPager carousel,
      @NonNull ImageView close, @NonNull TextView headerTitle, @NonNull MapView map,
      @NonNull TextView stampCount, @NonNull TextView stampCountMax,
      @NonNull LinearLayout stampInfo) {
    this.rootView = rootView;
    this.btnCurrent = btnCurrent;
    this.btnList = btnList;
    this.carousel = carousel;
    this.close = close;
    this.headerTitle = headerTitle;
    this.map = map;
    this.stampCount = stampCount;
    this.stampCountMax = stampCountMax;
    this.stampInfo = stampInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegryFragmentCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MegryFragmentCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. parent only supplies layout params here, and
    // the conditional addView does any attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.megry_fragment_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegryFragmentCheckBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id naming that view. Example:
    // if map is missing, the five views before it are found, id is R.id.map, and the three stamp
    // views are never searched.
    missingId: {
      id = R.id.btn_current;
      ImageView btnCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrent == null) {
        break missingId;
      }

      id = R.id.btn_list;
      ImageView btnList = ViewBindings.findChildViewById(rootView, id);
      if (btnList == null) {
        break missingId;
      }

      id = R.id.carousel;
      ViewPager carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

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

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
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

      // Reached only when all nine lookups succeeded. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new MegryFragmentCheckBinding((ConstraintLayout) rootView, btnCurrent, btnList,
          carousel, close, headerTitle, map, stampCount, stampCountMax, stampInfo);
    }
    // getResourceName converts the numeric id back into its resource name for the message. The
    // error thrown is a NullPointerException, not a lookup-specific exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
