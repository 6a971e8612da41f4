/*
 * Binds a tag row with a RelativeLayout root holding a LinearLayout mainView, a name text view and
 * a radio button, the reverse container types of the sub-category row. Inflation ends in bind,
 * which can also take an existing view and looks up each required child by id. bind builds the
 * binding only if all three children exist.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

public final class ItemTagViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * LinearLayout here, although the sub-category row binds the same id main_view as
   * RelativeLayout; code handling both rows must not assume one class.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView name;

  @NonNull
  public final RadioButton radio;

  private ItemTagViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout mainView,
      @NonNull TextView name, @NonNull RadioButton radio) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.name = name;
    this.radio = radio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is the row itself; attaching, when asked
    // for, follows with a non-null parent.
    View root = inflater.inflate(R.layout.item_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break at any step leaves it naming the child that was
    // absent.
    missingId: {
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

      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      // The root cast expects a RelativeLayout and throws ClassCastException for any other root
      // type.
      return new ItemTagViewBinding((RelativeLayout) rootView, mainView, name, radio);
    }
    // The message joins a fixed prefix with the resource entry name of the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
