/*
 * Wraps fragment_select_category with fields for a next button, a grid view, a header, a title
 * text and a toolbar. Instances come from inflate, which builds the layout and passes it on, or
 * from bind on a tree already built. bind looks up five ids and constructs the binding only once
 * all are present; otherwise it throws with the missing one's resource name.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

/**
 * Binding for fragment_select_category: the category grid of the registration steps.
 */
public final class FragmentSelectCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  /**
   * A GridView is an AdapterView, so its cells are supplied by an adapter rather than declared in
   * the layout.
   */
  @NonNull
  public final GridView categoryList;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView newRegistTitle;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentSelectCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull GridView categoryList, @NonNull RelativeLayout header,
      @NonNull TextView newRegistTitle, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.categoryList = categoryList;
    this.header = header;
    this.newRegistTitle = newRegistTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent but not attached by the inflater, so the call returns the
   * layout's own root. When attachToParent is true it is added to parent, which then must be
   * non-null.
   */
  @NonNull
  public static FragmentSelectCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectCategoryBinding bind(@NonNull View rootView) {
    int id;
    // First of five guarded searches. The stored id always matches the search that failed, e.g.
    // R.id.new_regist_title if the button, grid and header were found.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.category_list;
      GridView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.new_regist_title;
      TextView newRegistTitle = ViewBindings.findChildViewById(rootView, id);
      if (newRegistTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five views were found, so a wrong root
      // type surfaces as ClassCastException rather than as the missing-view error.
      return new FragmentSelectCategoryBinding((ConstraintLayout) rootView, btnNext, categoryList,
          header, newRegistTitle, toolbar);
    }
    // Only a break reaches here; getResourceName makes the message name the view instead of giving
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
