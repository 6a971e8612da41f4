/*
 * Inflates the item_target_list layout and keeps final references to its LinearLayout root and
 * thirteen views found inside it. Callers either use inflate, which builds the view tree and hands
 * it to bind, or call bind on a view inflated elsewhere. bind looks up each child by id in a fixed
 * order and builds the object only when all are found; otherwise it throws. Every field is set
 * once in the private constructor, so one instance stays tied to one inflated tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

public final class ItemTargetListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBookmark;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView publishDate;

  @NonNull
  public final LinearLayout publishDateArea;

  @NonNull
  public final TextView station;

  @NonNull
  public final LinearLayout stationArea;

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
   * Private, so the only way to get an instance is through bind, which passes only views it has
   * already found.
   */
  private ItemTargetListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBookmark,
      @NonNull ImageView image, @NonNull TextView name, @NonNull TextView publishDate,
      @NonNull LinearLayout publishDateArea, @NonNull TextView station,
      @NonNull LinearLayout stationArea, @NonNull LinearLayout stationNameArea,
      @NonNull LinearLayout stationWalkArea, @NonNull LinearLayout statusArea,
      @NonNull TextView statusCoupon, @NonNull TextView statusTicket, @NonNull TextView walk) {
    this.rootView = rootView;
    this.btnBookmark = btnBookmark;
    this.image = image;
    this.name = name;
    this.publishDate = publishDate;
    this.publishDateArea = publishDateArea;
    this.station = station;
    this.stationArea = stationArea;
    this.stationNameArea = stationNameArea;
    this.stationWalkArea = stationWalkArea;
    this.statusArea = statusArea;
    this.statusCoupon = statusCoupon;
    this.statusTicket = statusTicket;
    this.walk = walk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTargetListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; the
    // three-argument form is for rows that go into a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTargetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, but
    // attachToRoot stays false, so attaching is done by the addView below and the same root goes
    // to bind in both cases.
    View root = inflater.inflate(R.layout.item_target_list, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly; a null parent with true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTargetListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the id that failed. For
    // example, if publish_date is absent, btn_bookmark, image and name are found, id equals
    // R.id.publish_date, and the views after it are never looked up.
    missingId: {
      id = R.id.btn_bookmark;
      ImageView btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.publish_date;
      TextView publishDate = ViewBindings.findChildViewById(rootView, id);
      if (publishDate == null) {
        break missingId;
      }

      id = R.id.publish_date_area;
      LinearLayout publishDateArea = ViewBindings.findChildViewById(rootView, id);
      if (publishDateArea == null) {
        break missingId;
      }

      id = R.id.station;
      TextView station = ViewBindings.findChildViewById(rootView, id);
      if (station == null) {
        break missingId;
      }

      id = R.id.station_area;
      LinearLayout stationArea = ViewBindings.findChildViewById(rootView, id);
      if (stationArea == null) {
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

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, even
      // when all thirteen children were found.
      return new ItemTargetListBinding((LinearLayout) rootView, btnBookmark, image, name,
          publishDate, publishDateArea, station, stationArea, stationNameArea, stationWalkArea,
          statusArea, statusCoupon, statusTicket, walk);
    }
    // getResourceName gives the full name, e.g. "jp.meltara:id/walk", so the error names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, because the path where every view is found returns inside the
    // block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
