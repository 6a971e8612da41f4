/*
 * Binds a sub-category row whose root is a LinearLayout holding a RelativeLayout mainView, a name
 * text view and a radio button. inflate creates the layout and passes it to bind, which can also
 * take a view that already exists. bind finds the three children and builds the binding, or throws
 * naming the first absent one.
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

public final class ItemSubCategoryViewBinding implements ViewBinding {
  /**
   * Unlike most rows here the root is a LinearLayout, so getRoot and the cast in bind both use
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TextView name;

  /**
   * A RadioButton is a child of this row rather than of a RadioGroup in this layout, so the row's
   * own views do not enforce single selection among rows.
   */
  @NonNull
  public final RadioButton radio;

  private ItemSubCategoryViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout mainView, @NonNull TextView name, @NonNull RadioButton radio) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.name = name;
    this.radio = radio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubCategoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubCategoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; attaching is done by hand so the view
    // given to bind is always this layout's root.
    View root = inflater.inflate(R.layout.item_sub_category_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubCategoryViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run main_view, name, radio; each failure breaks straight to the throw with id left
    // at the failing entry.
    missingId: {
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

      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though all three
      // children were found.
      return new ItemSubCategoryViewBinding((LinearLayout) rootView, mainView, name, radio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
