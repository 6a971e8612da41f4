/*
 * Binds the fragment_map layout, whose root is a ConstraintLayout, to twenty-one required child
 * views of mixed types, among them a MapView, ViewPager, RecyclerView, NestedScrollView and
 * Switch. inflate builds the tree from the layout and hands the root to bind, which resolves each
 * child by id in field order and fails with the first missing id. bind only finds and stores these
 * views; it sets no adapters, listeners or map state, so all of that falls to the code holding the
 * binding.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapView;

import jp.meltara.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names follow the layout ids: snake_case ids such as btn_current become btnCurrent, while
   * ids already in camelCase, bottomSheetLayout and btnSearch, keep their spelling.
   */
  @NonNull
  public final LinearLayout bottomSheetLayout;

  @NonNull
  public final ImageView btnCurrent;

  @NonNull
  public final ImageView btnList;

  /**
   * btn_research is a RelativeLayout, and btnCurrent, btnList and btnSearch are ImageViews, so
   * none of them is a Button; the binding exposes them only with these layout or image types.
   */
  @NonNull
  public final RelativeLayout btnResearch;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final ViewPager carousel;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout conditionCategory;

  @NonNull
  public final TextView conditionCategoryName;

  @NonNull
  public final LinearLayout conditionOther;

  @NonNull
  public final ImageView conditionOtherIcon;

  @NonNull
  public final TextView conditionOtherName;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView icReload;

  /**
   * bind looks the MapView up and stores it but calls none of its lifecycle methods, so the holder
   * has to forward them for the map to render.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final LinearLayout searchBarStatus;

  /**
   * The framework android.widget.Switch, as imported, so code using this field gets only that
   * class's API, not an AndroidX or Material switch.
   */
  @NonNull
  public final Switch switchTarget;

  /**
   * targetList and targetNestList are separate lookups; bind sets no adapter or layout manager on
   * the RecyclerView.
   */
  @NonNull
  public final RecyclerView targetList;

  @NonNull
  public final NestedScrollView targetNestList;

  @NonNull
  public final RelativeLayout weather;

  /**
   * Arguments are positional and many share a type: six ImageView, four LinearLayout, three
   * TextView and three RelativeLayout parameters, so arguments swapped in bind would still compile
   * and bind the wrong views.
   */
  private FragmentMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomSheetLayout, @NonNull ImageView btnCurrent,
      @NonNull ImageView btnList, @NonNull RelativeLayout btnResearch, @NonNull ImageView btnSearch,
      @NonNull ViewPager carousel, @NonNull ImageView close,
      @NonNull LinearLayout conditionCategory, @NonNull TextView conditionCategoryName,
      @NonNull LinearLayout conditionOther, @NonNull ImageView conditionOtherIcon,
      @NonNull TextView conditionOtherName, @NonNull TextView count, @NonNull ImageView icReload,
      @NonNull MapView map, @NonNull RelativeLayout searchBar,
      @NonNull LinearLayout searchBarStatus, @NonNull Switch switchTarget,
      @NonNull RecyclerView targetList, @NonNull NestedScrollView targetNestList,
      @NonNull RelativeLayout weather) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.btnCurrent = btnCurrent;
    this.btnList = btnList;
    this.btnResearch = btnResearch;
    this.btnSearch = btnSearch;
    this.carousel = carousel;
    this.close = close;
    this.conditionCategory = conditionCategory;
    this.conditionCategoryName = conditionCategoryName;
    this.conditionOther = conditionOther;
    this.conditionOtherIcon = conditionOtherIcon;
    this.conditionOtherName = conditionOtherName;
    this.count = count;
    this.icReload = icReload;
    this.map = map;
    this.searchBar = searchBar;
    this.searchBarStatus = searchBarStatus;
    this.switchTarget = switchTarget;
    this.targetList = targetList;
    this.targetNestList = targetNestList;
    this.weather = weather;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout params here; attaching is left to addView
    // below.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called on the root whether or not it was attached, so the same lookups apply in both cases.
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id set, for the error below.
    int id;
    // With twenty-one lookups in fixed order, a layout lacking both count and weather reports
    // count, the earlier one; weather only shows up once count is present.
    missingId: {
      id = R.id.bottomSheetLayout;
      LinearLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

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

      id = R.id.btn_research;
      RelativeLayout btnResearch = ViewBindings.findChildViewById(rootView, id);
      if (btnResearch == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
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

      id = R.id.condition_category;
      LinearLayout conditionCategory = ViewBindings.findChildViewById(rootView, id);
      if (conditionCategory == null) {
        break missingId;
      }

      id = R.id.condition_category_name;
      TextView conditionCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (conditionCategoryName == null) {
        break missingId;
      }

      id = R.id.condition_other;
      LinearLayout conditionOther = ViewBindings.findChildViewById(rootView, id);
      if (conditionOther == null) {
        break missingId;
      }

      id = R.id.condition_other_icon;
      ImageView conditionOtherIcon = ViewBindings.findChildViewById(rootView, id);
      if (conditionOtherIcon == null) {
        break missingId;
      }

      id = R.id.condition_other_name;
      TextView conditionOtherName = ViewBindings.findChildViewById(rootView, id);
      if (conditionOtherName == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.ic_reload;
      ImageView icReload = ViewBindings.findChildViewById(rootView, id);
      if (icReload == null) {
        break missingId;
      }

      id = R.id.map;
      // The generic lookup casts to MapView at this assignment, so a view with id map of another
      // type throws ClassCastException here, not the missing-view error.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.search_bar;
      RelativeLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_bar_status;
      LinearLayout searchBarStatus = ViewBindings.findChildViewById(rootView, id);
      if (searchBarStatus == null) {
        break missingId;
      }

      id = R.id.switch_target;
      Switch switchTarget = ViewBindings.findChildViewById(rootView, id);
      if (switchTarget == null) {
        break missingId;
      }

      id = R.id.target_list;
      RecyclerView targetList = ViewBindings.findChildViewById(rootView, id);
      if (targetList == null) {
        break missingId;
      }

      id = R.id.target_nest_list;
      NestedScrollView targetNestList = ViewBindings.findChildViewById(rootView, id);
      if (targetNestList == null) {
        break missingId;
      }

      id = R.id.weather;
      RelativeLayout weather = ViewBindings.findChildViewById(rootView, id);
      if (weather == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, which getRoot then returns with
      // that type.
      return new FragmentMapBinding((ConstraintLayout) rootView, bottomSheetLayout, btnCurrent,
          btnList, btnResearch, btnSearch, carousel, close, conditionCategory,
          conditionCategoryName, conditionOther, conditionOtherIcon, conditionOtherName, count,
          icReload, map, searchBar, searchBarStatus, switchTarget, targetList, targetNestList,
          weather);
    }
    // Runs only after a break; getResourceName resolves id to its full name, in
    // package:id/search_bar form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
