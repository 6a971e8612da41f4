/*
 * Binds a news list row made of a RelativeLayout root, a badge and an image, a mainView container
 * and two text views for publishDate and title. Both inflate overloads end in bind, which can also
 * be called on an existing view, such as one reused by a list. bind checks the five ids in order
 * and builds the binding only when all are found.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

public final class ItemNewsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView image;

  /**
   * Found by searching below the root, so it is a separate RelativeLayout inside the row, not the
   * root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TextView publishDate;

  @NonNull
  public final TextView title;

  private ItemNewsListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badge,
      @NonNull ImageView image, @NonNull RelativeLayout mainView, @NonNull TextView publishDate,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.image = image;
    this.mainView = mainView;
    this.publishDate = publishDate;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; when attachToParent is true the manual
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsListBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is badge, image, main_view, publish_date, title; for example, a row missing
    // both image and title fails with a message naming image, the earlier of the two.
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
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

      id = R.id.publish_date;
      TextView publishDate = ViewBindings.findChildViewById(rootView, id);
      if (publishDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The badge, image and text fields go straight into the constructor with no further checks,
      // since each passed a null test above.
      return new ItemNewsListBinding((RelativeLayout) rootView, badge, image, mainView, publishDate,
          title);
    }
    // This line is reached only through a break, so id is always the one that failed, never the
    // last one checked successfully.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
