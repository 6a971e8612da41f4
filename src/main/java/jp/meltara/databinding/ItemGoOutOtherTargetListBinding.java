/*
 * Binds the item_go_out_other_target_list row: both inflate overloads inflate that layout and pass
 * its root to bind, which finds the twelve required children by id and stores them in final
 * fields. A missing child stops bind at the first absent id and throws with that id's resource
 * name, so a binding that exists always has every field set.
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

public final class ItemGoOutOtherTargetListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnExtra;

  @NonNull
  public final RelativeLayout btnWant;

  @NonNull
  public final LinearLayout buttonArea;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final ImageView gifWant;

  @NonNull
  public final ImageView icExtra;

  @NonNull
  public final ImageView icWant;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView memo;

  @NonNull
  public final RelativeLayout memoView;

  @NonNull
  public final TextView name;

  /**
   * Only bind calls this, passing views in the same order as the parameters; several share
   * ImageView or RelativeLayout, so a reordering would compile yet wire the wrong views.
   */
  private ItemGoOutOtherTargetListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnExtra, @NonNull RelativeLayout btnWant,
      @NonNull LinearLayout buttonArea, @NonNull ImageView expand, @NonNull ImageView gifWant,
      @NonNull ImageView icExtra, @NonNull ImageView icWant, @NonNull ImageView image,
      @NonNull LinearLayout mainView, @NonNull TextView memo, @NonNull RelativeLayout memoView,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.btnExtra = btnExtra;
    this.btnWant = btnWant;
    this.buttonArea = buttonArea;
    this.expand = expand;
    this.gifWant = gifWant;
    this.icExtra = icExtra;
    this.icWant = icWant;
    this.image = image;
    this.mainView = mainView;
    this.memo = memo;
    this.memoView = memoView;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoOutOtherTargetListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoOutOtherTargetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the row itself; parent, if present,
    // only contributes layout params. Attachment follows through addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_go_out_other_target_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoOutOtherTargetListBinding bind(@NonNull View rootView) {
    // After any break, id still holds the id whose lookup returned null, which the code after the
    // block turns into a message.
    int id;
    // Lookups run in alphabetical field order and stop at the first null; for example, if both
    // expand and memo are absent, the break happens at R.id.expand and only that name is reported.
    missingId: {
      id = R.id.btn_extra;
      // A view found with this id but of another class raises ClassCastException on assignment
      // rather than taking the null path.
      RelativeLayout btnExtra = ViewBindings.findChildViewById(rootView, id);
      if (btnExtra == null) {
        break missingId;
      }

      id = R.id.btn_want;
      RelativeLayout btnWant = ViewBindings.findChildViewById(rootView, id);
      if (btnWant == null) {
        break missingId;
      }

      id = R.id.button_area;
      LinearLayout buttonArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonArea == null) {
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

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout fails here
      // with ClassCastException.
      return new ItemGoOutOtherTargetListBinding((RelativeLayout) rootView, btnExtra, btnWant,
          buttonArea, expand, gifWant, icExtra, icWant, image, mainView, memo, memoView, name);
    }
    // Resolving the resource name makes the NullPointerException identify the missing view by name
    // instead of by integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
