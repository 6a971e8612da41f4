/*
 * Holds typed references to the eight child views of the fragment_add_member_info layout and to
 * its root ConstraintLayout. inflate builds the tree and calls bind. bind looks up the views in a
 * fixed order and stops at the first one that is absent. The NullPointerException it throws then
 * carries that view's resource name. A binding is constructed only when all eight are found, so
 * every public field is non-null and fixed for the object's life.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * Binding for fragment_add_member_info: area and category grids, mail-magazine choice and the
 * register buttons.
 */
public final class FragmentAddMemberInfoBinding implements ViewBinding {
  /**
   * The same object passed to bind, narrowed to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridView areaList;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final Button btnRegistAfter;

  @NonNull
  public final GridView categoryList;

  @NonNull
  public final TextView desc;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final CheckBox magazine;

  /**
   * Typed as the project's CommonToolbar class, so a view with id toolbar of any other class makes
   * bind throw ClassCastException at its lookup.
   */
  @NonNull
  public final CommonToolbar toolbar;

  private FragmentAddMemberInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridView areaList, @NonNull Button btnRegist, @NonNull Button btnRegistAfter,
      @NonNull GridView categoryList, @NonNull TextView desc, @NonNull RelativeLayout header,
      @NonNull CheckBox magazine, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.areaList = areaList;
    this.btnRegist = btnRegist;
    this.btnRegistAfter = btnRegistAfter;
    this.categoryList = categoryList;
    this.desc = desc;
    this.header = header;
    this.magazine = magazine;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root, and attaching is a separate step
    // that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_add_member_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddMemberInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported. Example: if both desc and magazine are absent,
    // the break at desc leaves id equal to R.id.desc, and header, magazine and toolbar are never
    // searched.
    missingId: {
      id = R.id.area_list;
      GridView areaList = ViewBindings.findChildViewById(rootView, id);
      if (areaList == null) {
        break missingId;
      }

      id = R.id.btn_regist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.btn_regist_after;
      Button btnRegistAfter = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistAfter == null) {
        break missingId;
      }

      id = R.id.category_list;
      GridView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.magazine;
      CheckBox magazine = ViewBindings.findChildViewById(rootView, id);
      if (magazine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All eight lookups succeeded. The root cast runs only now, so a wrong root type surfaces as
      // ClassCastException, not as a missing-view message.
      return new FragmentAddMemberInfoBinding((ConstraintLayout) rootView, areaList, btnRegist,
          btnRegistAfter, categoryList, desc, header, magazine, toolbar);
    }
    // getResourceName converts the stored int id into its package:type/entry form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
