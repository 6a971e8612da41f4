/*
 * Binds a keyword result row: a RelativeLayout root holding two images (check and icon), a text
 * view for the name and a mainView of unspecified class. inflate creates the layout and passes it
 * to bind. bind finds the four children by id and either builds the binding or throws naming the
 * first missing one.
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

public final class ItemKeywordResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as plain View, so any view class placed under main_view in the layout is accepted, but
   * only View methods are available on it without a cast.
   */
  @NonNull
  public final View mainView;

  @NonNull
  public final TextView name;

  private ItemKeywordResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageView check,
      @NonNull ImageView icon, @NonNull View mainView, @NonNull TextView name) {
    this.rootView = rootView;
    this.check = check;
    this.icon = icon;
    this.mainView = mainView;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeywordResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeywordResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root pick up layout params from that parent
    // type, which matters when the row is later added to a list container rather than here.
    View root = inflater.inflate(R.layout.item_keyword_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeywordResultBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookup is check, icon, main_view, name; id is overwritten before each lookup, so
    // the throw reports the first id that failed.
    missingId: {
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.main_view;
      View mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the RelativeLayout cast still fails
      // if the layout's root is another type.
      return new ItemKeywordResultBinding((RelativeLayout) rootView, check, icon, mainView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
