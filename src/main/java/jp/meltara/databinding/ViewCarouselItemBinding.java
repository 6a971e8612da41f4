/*
 * Inflates the view_carousel_item layout and keeps final references to its RelativeLayout root and
 * seventeen views found inside it. It also keeps relativeLayout, which is the root itself rather
 * than a looked-up child. inflate builds the tree and passes it to bind, and bind may also be
 * called on a view inflated elsewhere. bind checks each id in a fixed order, stops at the first
 * one it cannot find and throws with that id's name, so an instance exists only when every view is
 * present.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

public final class ViewCarouselItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBookmark;

  @NonNull
  public final ImageView btnRoute;

  @NonNull
  public final ImageView icTime;

  @NonNull
  public final ImageView icWalk;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView openDate;

  @NonNull
  public final RelativeLayout openDateArea;

  /**
   * Not found by id: bind fills it by casting rootView, so it is the root view, and getRoot
   * returns the same reference.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout stationArea;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final LinearLayout stationNameArea;

  @NonNull
  public final LinearLayout stationWalkArea;

  @NonNull
  public final LinearLayout statusArea;

  @NonNull
  public final TextView statusCoupon;

  @NonNull
  public final TextView statusTicket;

  @NonNull
  public final TextView walk;

  /**
   * Private; bind is its only caller, and it passes only views whose lookups succeeded.
   */
  private ViewCarouselItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBookmark,
      @NonNull ImageView btnRoute, @NonNull ImageView icTime, @NonNull ImageView icWalk,
      @NonNull ImageView image, @NonNull RelativeLayout mainView, @NonNull TextView name,
      @NonNull TextView openDate, @NonNull RelativeLayout openDateArea,
      @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout stationArea,
      @NonNull TextView stationName, @NonNull LinearLayout stationNameArea,
      @NonNull LinearLayout stationWalkArea, @NonNull LinearLayout statusArea,
      @NonNull TextView statusCoupon, @NonNull TextView statusTicket, @NonNull TextView walk) {
    this.rootView = rootView;
    this.btnBookmark = btnBookmark;
    this.btnRoute = btnRoute;
    this.icTime = icTime;
    this.icWalk = icWalk;
    this.image = image;
    this.mainView = mainView;
    this.name = name;
    this.openDate = openDate;
    this.openDateArea = openDateArea;
    this.relativeLayout = relativeLayout;
    this.stationArea = stationArea;
    this.stationName = stationName;
    this.stationNameArea = stationNameArea;
    this.stationWalkArea = stationWalkArea;
    this.statusArea = statusArea;
    this.statusCoupon = statusCoupon;
    this.statusTicket = statusTicket;
    this.walk = walk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the bound root itself, the same reference as relativeLayout.
    return rootView;
  }

  @NonNull
  public static ViewCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so layout params that a container would give the root
    // are not created.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; attaching, when asked for, happens in the next step
    // through addView.
    View root = inflater.inflate(R.layout.view_carousel_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCarouselItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was missing.
    // For example, with ic_walk absent, btn_bookmark, btn_route and ic_time pass, id is
    // R.id.ic_walk, and main_view and the views after it are never searched.
    missingId: {
      id = R.id.btn_bookmark;
      ImageView btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btn_route;
      ImageView btnRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnRoute == null) {
        break missingId;
      }

      id = R.id.ic_time;
      ImageView icTime = ViewBindings.findChildViewById(rootView, id);
      if (icTime == null) {
        break missingId;
      }

      id = R.id.ic_walk;
      ImageView icWalk = ViewBindings.findChildViewById(rootView, id);
      if (icWalk == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.main_view;
      RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.open_date;
      TextView openDate = ViewBindings.findChildViewById(rootView, id);
      if (openDate == null) {
        break missingId;
      }

      id = R.id.open_date_area;
      RelativeLayout openDateArea = ViewBindings.findChildViewById(rootView, id);
      if (openDateArea == null) {
        break missingId;
      }

      // The root is cast here, between the open_date_area and station_area checks, so a root that
      // is not a RelativeLayout fails with ClassCastException before the station and status ids
      // are looked up.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.station_area;
      LinearLayout stationArea = ViewBindings.findChildViewById(rootView, id);
      if (stationArea == null) {
        break missingId;
      }

      id = R.id.station_name;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.station_name_area;
      LinearLayout stationNameArea = ViewBindings.findChildViewById(rootView, id);
      if (stationNameArea == null) {
        break missingId;
      }

      id = R.id.station_walk_area;
      LinearLayout stationWalkArea = ViewBindings.findChildViewById(rootView, id);
      if (stationWalkArea == null) {
        break missingId;
      }

      id = R.id.status_area;
      LinearLayout statusArea = ViewBindings.findChildViewById(rootView, id);
      if (statusArea == null) {
        break missingId;
      }

      id = R.id.status_coupon;
      TextView statusCoupon = ViewBindings.findChildViewById(rootView, id);
      if (statusCoupon == null) {
        break missingId;
      }

      id = R.id.status_ticket;
      TextView statusTicket = ViewBindings.findChildViewById(rootView, id);
      if (statusTicket == null) {
        break missingId;
      }

      id = R.id.walk;
      TextView walk = ViewBindings.findChildViewById(rootView, id);
      if (walk == null) {
        break missingId;
      }

      // rootView is cast again for the root field, which gives the same object as relativeLayout.
      return new ViewCarouselItemBinding((RelativeLayout) rootView, btnBookmark, btnRoute, icTime,
          icWalk, image, mainView, name, openDate, openDateArea, relativeLayout, stationArea,
          stationName, stationNameArea, stationWalkArea, statusArea, statusCoupon, statusTicket,
          walk);
    }
    // Only a break reaches here; getResourceName turns the numeric id kept from the failed step
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a handler must catch that type to react
    // to a layout that lacks one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
