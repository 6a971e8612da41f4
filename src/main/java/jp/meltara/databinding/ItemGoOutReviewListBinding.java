/*
 * Binds the item_go_out_review_list row layout, exposing its ten required children as final typed
 * fields. inflate creates the view and delegates to bind. bind looks up each id under the root in
 * alphabetical order and either returns a complete binding or throws, naming the first id it could
 * not find.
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

public final class ItemGoOutReviewListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnGood;

  @NonNull
  public final TextView content;

  @NonNull
  public final RelativeLayout contentInfo;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icGood;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reviwer;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only path to an instance, which guarantees every field was found;
   * the argument order must mirror the call at the end of bind.
   */
  private ItemGoOutReviewListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnGood, @NonNull TextView content,
      @NonNull RelativeLayout contentInfo, @NonNull TextView date, @NonNull ImageView icGood,
      @NonNull ImageView image, @NonNull LinearLayout mainView, @NonNull TextView name,
      @NonNull TextView reviwer, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnGood = btnGood;
    this.content = content;
    this.contentInfo = contentInfo;
    this.date = date;
    this.icGood = icGood;
    this.image = image;
    this.mainView = mainView;
    this.name = name;
    this.reviwer = reviwer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoOutReviewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since it is dereferenced to add the view.
   */
  @NonNull
  public static ItemGoOutReviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the returned view the row rather than the parent;
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.item_go_out_review_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoOutReviewListBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so when a break leaves the labeled block it identifies the
    // missing child.
    int id;
    // For example, if content_info is absent, btn_good and content are found, the break fires with
    // id equal to R.id.content_info, and date onward is never searched.
    missingId: {
      id = R.id.btn_good;
      RelativeLayout btnGood = ViewBindings.findChildViewById(rootView, id);
      if (btnGood == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_info;
      RelativeLayout contentInfo = ViewBindings.findChildViewById(rootView, id);
      if (contentInfo == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.ic_good;
      ImageView icGood = ViewBindings.findChildViewById(rootView, id);
      if (icGood == null) {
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reviwer;
      TextView reviwer = ViewBindings.findChildViewById(rootView, id);
      if (reviwer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root is cast to RelativeLayout,
      // which throws ClassCastException for any other root type.
      return new ItemGoOutReviewListBinding((RelativeLayout) rootView, btnGood, content,
          contentInfo, date, icGood, image, mainView, name, reviwer, title);
    }
    // The resource name, not the raw integer, goes into the NullPointerException so the failing id
    // can be matched to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
