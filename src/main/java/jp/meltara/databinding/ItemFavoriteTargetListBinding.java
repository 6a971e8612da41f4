/*
 * Wraps one inflated row layout, item_favorite_target_list, and exposes each of its required child
 * views as a typed final field, so callers skip repeated lookups. Both inflate overloads funnel
 * into bind. bind looks up every child id under the root in a fixed order and either builds the
 * binding or throws on the first id it cannot find. Once built, the binding holds no other state:
 * the fields and the root never change, so an instance can be kept alongside its row view and
 * reused each time that row is refilled.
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

/**
 * Instances come only from bind, since the constructor is private; inflate also reaches the
 * constructor through bind.
 */
public final class ItemFavoriteTargetListBinding implements ViewBinding {
  /**
   * The root that every lookup was performed under; it stays private and is handed out through
   * getRoot, typed as RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is non-null once construction succeeds, because bind refuses to build
   * a binding while any of them is missing.
   */
  @NonNull
  public final TextView articleName;

  @NonNull
  public final RelativeLayout btnWant;

  @NonNull
  public final RelativeLayout btnWent;

  @NonNull
  public final LinearLayout buttonArea;

  @NonNull
  public final TextView endOfPublication;

  @NonNull
  public final ImageView filterLeftIcon;

  @NonNull
  public final ImageView filterRightIcon;

  @NonNull
  public final RelativeLayout filterView;

  @NonNull
  public final ImageView gifWant;

  @NonNull
  public final ImageView gifWent;

  @NonNull
  public final ImageView icWant;

  @NonNull
  public final ImageView icWent;

  @NonNull
  public final RelativeLayout iconArea;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout infoArea;

  @NonNull
  public final LinearLayout mainView;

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
  public final RelativeLayout titleArea;

  @NonNull
  public final TextView walk;

  /**
   * Stores the already-resolved views without checking them; the argument order must match the
   * call at the end of bind exactly, since many parameters share a type and a swap would still
   * compile.
   */
  private ItemFavoriteTargetListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView articleName, @NonNull RelativeLayout btnWant,
      @NonNull RelativeLayout btnWent, @NonNull LinearLayout buttonArea,
      @NonNull TextView endOfPublication, @NonNull ImageView filterLeftIcon,
      @NonNull ImageView filterRightIcon, @NonNull RelativeLayout filterView,
      @NonNull ImageView gifWant, @NonNull ImageView gifWent, @NonNull ImageView icWant,
      @NonNull ImageView icWent, @NonNull RelativeLayout iconArea, @NonNull ImageView image,
      @NonNull LinearLayout infoArea, @NonNull LinearLayout mainView, @NonNull TextView name,
      @NonNull TextView publishDate, @NonNull LinearLayout publishDateArea,
      @NonNull TextView station, @NonNull LinearLayout stationArea,
      @NonNull LinearLayout stationNameArea, @NonNull LinearLayout stationWalkArea,
      @NonNull LinearLayout statusArea, @NonNull TextView statusCoupon,
      @NonNull TextView statusTicket, @NonNull RelativeLayout titleArea, @NonNull TextView walk) {
    this.rootView = rootView;
    this.articleName = articleName;
    this.btnWant = btnWant;
    this.btnWent = btnWent;
    this.buttonArea = buttonArea;
    this.endOfPublication = endOfPublication;
    this.filterLeftIcon = filterLeftIcon;
    this.filterRightIcon = filterRightIcon;
    this.filterView = filterView;
    this.gifWant = gifWant;
    this.gifWent = gifWent;
    this.icWant = icWant;
    this.icWent = icWent;
    this.iconArea = iconArea;
    this.image = image;
    this.infoArea = infoArea;
    this.mainView = mainView;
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
    this.titleArea = titleArea;
    this.walk = walk;
  }

  /**
   * Returns the same root view that was passed to bind, which is the view a caller attaches to a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; this suits callers that add the view themselves later.
   */
  @NonNull
  public static ItemFavoriteTargetListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static ItemFavoriteTargetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the inflated row, and bind needs the row itself; the parent,
    // when given, still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.item_favorite_target_list, parent, false);
    // Attaching is done here by hand after inflation, so the returned binding's root is the child
    // just added, not the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required id under rootView and returns a binding holding them; rootView must be
   * the root of a layout whose root is a RelativeLayout, otherwise the cast at the end fails with
   * ClassCastException.
   */
  @NonNull
  public static ItemFavoriteTargetListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it names exactly the view that
    // was missing.
    int id;
    // The labeled block gives one exit for every failed lookup: any break jumps past the return to
    // the error path below, while success returns from inside the block. Lookups run in
    // alphabetical order of field name, which only decides which id is reported when several are
    // absent; for example, if btn_want and walk are both missing, id equals R.id.btn_want at the
    // break and that name goes into the message.
    missingId: {
      id = R.id.article_name;
      // findChildViewById searches the descendants of rootView and yields null when no view
      // carries the id; the result is assigned to the declared field type, so a view with this id
      // but of another class fails with ClassCastException instead of taking the null path.
      TextView articleName = ViewBindings.findChildViewById(rootView, id);
      if (articleName == null) {
        break missingId;
      }

      id = R.id.btn_want;
      RelativeLayout btnWant = ViewBindings.findChildViewById(rootView, id);
      if (btnWant == null) {
        break missingId;
      }

      id = R.id.btn_went;
      RelativeLayout btnWent = ViewBindings.findChildViewById(rootView, id);
      if (btnWent == null) {
        break missingId;
      }

      id = R.id.button_area;
      LinearLayout buttonArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonArea == null) {
        break missingId;
      }

      id = R.id.end_of_publication;
      TextView endOfPublication = ViewBindings.findChildViewById(rootView, id);
      if (endOfPublication == null) {
        break missingId;
      }

      id = R.id.filter_left_icon;
      ImageView filterLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterLeftIcon == null) {
        break missingId;
      }

      id = R.id.filter_right_icon;
      ImageView filterRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterRightIcon == null) {
        break missingId;
      }

      id = R.id.filter_view;
      RelativeLayout filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.gif_want;
      ImageView gifWant = ViewBindings.findChildViewById(rootView, id);
      if (gifWant == null) {
        break missingId;
      }

      id = R.id.gif_went;
      ImageView gifWent = ViewBindings.findChildViewById(rootView, id);
      if (gifWent == null) {
        break missingId;
      }

      id = R.id.ic_want;
      ImageView icWant = ViewBindings.findChildViewById(rootView, id);
      if (icWant == null) {
        break missingId;
      }

      id = R.id.ic_went;
      ImageView icWent = ViewBindings.findChildViewById(rootView, id);
      if (icWent == null) {
        break missingId;
      }

      id = R.id.icon_area;
      RelativeLayout iconArea = ViewBindings.findChildViewById(rootView, id);
      if (iconArea == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info_area;
      LinearLayout infoArea = ViewBindings.findChildViewById(rootView, id);
      if (infoArea == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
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

      id = R.id.title_area;
      RelativeLayout titleArea = ViewBindings.findChildViewById(rootView, id);
      if (titleArea == null) {
        break missingId;
      }

      id = R.id.walk;
      TextView walk = ViewBindings.findChildViewById(rootView, id);
      if (walk == null) {
        break missingId;
      }

      // Reached only when all 28 lookups above succeeded; the root itself is cast rather than
      // looked up, since it is the view the ids were searched under.
      return new ItemFavoriteTargetListBinding((RelativeLayout) rootView, articleName, btnWant,
          btnWent, buttonArea, endOfPublication, filterLeftIcon, filterRightIcon, filterView,
          gifWant, gifWent, icWant, icWent, iconArea, image, infoArea, mainView, name, publishDate,
          publishDateArea, station, stationArea, stationNameArea, stationWalkArea, statusArea,
          statusCoupon, statusTicket, titleArea, walk);
    }
    // Converts the numeric id into its resource name so the message points at a view in the layout
    // rather than at an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals a layout that no longer matches this binding, and it is
    // raised during bind rather than later when a field would be dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
