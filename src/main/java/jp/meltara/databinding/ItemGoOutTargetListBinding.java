/*
 * Wraps one inflated row layout and exposes its twenty-six required child views as typed final
 * fields, so callers reach them without repeated lookups. Callers either inflate the layout
 * through one of the two inflate overloads or pass an existing view to bind. Both routes end in
 * bind, which looks up each id in turn and feeds the results into the private constructor. Because
 * the constructor is reached only from bind, and bind returns only after every lookup succeeds, no
 * public field of a built binding is null. After construction the instance only holds references
 * and does no further work.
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
 * Implements ViewBinding so that code written against that interface can reach the row through
 * getRoot without knowing which layout it is.
 */
public final class ItemGoOutTargetListBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot; bind casts it to
   * RelativeLayout, so the layout's root element must be that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is the child whose id matches its name in snake case, for example btnExtra
   * from R.id.btn_extra; the lookup in bind is the only thing tying a field to its id.
   */
  @NonNull
  public final RelativeLayout btnExtra;

  @NonNull
  public final RelativeLayout btnWant;

  @NonNull
  public final RelativeLayout btnWent;

  @NonNull
  public final LinearLayout buttonArea;

  @NonNull
  public final TextView endOfPublication;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final ImageView gifWant;

  @NonNull
  public final ImageView gifWent;

  @NonNull
  public final ImageView icExtra;

  @NonNull
  public final ImageView icWant;

  @NonNull
  public final ImageView icWent;

  @NonNull
  public final ImageView image;

  /**
   * Typed as LinearLayout here, while the same id main_view resolves to View, RelativeLayout or
   * LinearLayout in the other row layouts, so code shared across rows cannot assume one class for
   * it.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView memo;

  @NonNull
  public final RelativeLayout memoView;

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
   * Private so that bind is the only way to build an instance; it stores the references it is
   * given and checks none of them, relying on bind having rejected every null first.
   */
  private ItemGoOutTargetListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnExtra, @NonNull RelativeLayout btnWant,
      @NonNull RelativeLayout btnWent, @NonNull LinearLayout buttonArea,
      @NonNull TextView endOfPublication, @NonNull ImageView expand,
      @NonNull ImageView gifWant, @NonNull ImageView gifWent, @NonNull ImageView icExtra,
      @NonNull ImageView icWant, @NonNull ImageView icWent, @NonNull ImageView image,
      @NonNull LinearLayout mainView, @NonNull TextView memo, @NonNull RelativeLayout memoView,
      @NonNull TextView name, @NonNull TextView publishDate,
      @NonNull LinearLayout publishDateArea, @NonNull TextView station,
      @NonNull LinearLayout stationArea, @NonNull LinearLayout stationNameArea,
      @NonNull LinearLayout stationWalkArea, @NonNull LinearLayout statusArea,
      @NonNull TextView statusCoupon, @NonNull TextView statusTicket, @NonNull TextView walk) {
    this.rootView = rootView;
    this.btnExtra = btnExtra;
    this.btnWant = btnWant;
    this.btnWent = btnWent;
    this.buttonArea = buttonArea;
    this.endOfPublication = endOfPublication;
    this.expand = expand;
    this.gifWant = gifWant;
    this.gifWent = gifWent;
    this.icExtra = icExtra;
    this.icWant = icWant;
    this.icWent = icWent;
    this.image = image;
    this.mainView = mainView;
    this.memo = memo;
    this.memoView = memoView;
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

  /**
   * Returns the narrower RelativeLayout type that the interface's covariant return allows, so
   * callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout attributes that need a parent
   * are not turned into layout params; the caller must attach the view itself.
   */
  @NonNull
  public static ItemGoOutTargetListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoOutTargetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // always false here and done by hand below, so root is the layout's own top view, never the
    // parent.
    View root = inflater.inflate(R.layout.item_go_out_target_list, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches this layout, such as a recycled row; each id is searched
   * for below rootView, and the first one not found stops the search.
   */
  @NonNull
  public static ItemGoOutTargetListBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Labeled block used as a jump target: every failed lookup breaks out to the throw after it,
    // and only the path where all twenty-six lookups succeed reaches the return inside.
    missingId: {
      id = R.id.btn_extra;
      // findChildViewById returns null when the id is absent, which the null checks rely on; its
      // result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException here instead of breaking out.
      RelativeLayout btnExtra = ViewBindings.findChildViewById(rootView, id);
      if (btnExtra == null) {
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

      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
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

      id = R.id.ic_extra;
      ImageView icExtra = ViewBindings.findChildViewById(rootView, id);
      if (icExtra == null) {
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.memo;
      TextView memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.memo_view;
      RelativeLayout memoView = ViewBindings.findChildViewById(rootView, id);
      if (memoView == null) {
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

      // The cast makes a root that is not a RelativeLayout fail with ClassCastException, and only
      // after all children have been found.
      return new ItemGoOutTargetListBinding((RelativeLayout) rootView, btnExtra, btnWant, btnWent,
          buttonArea, endOfPublication, expand, gifWant, gifWent, icExtra, icWant, icWent, image,
          mainView, memo, memoView, name, publishDate, publishDateArea, station, stationArea,
          stationNameArea, stationWalkArea, statusArea, statusCoupon, statusTicket, walk);
    }
    // Turns the numeric id into its resource name: if every lookup passes up to status_ticket and
    // walk is absent, id still holds R.id.walk and the message names that entry rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return honest, so no caller ever
    // receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
