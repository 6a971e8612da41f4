/*
 * Holds direct references to the views of the fragment_map_search layout, so callers can reach
 * them without repeated lookups. Both inflate methods inflate that layout and pass its root to
 * bind. bind looks up 22 child views by ID in a fixed order and only builds the binding through
 * the private constructor once every one is found. The first missing view stops the lookup and
 * raises a NullPointerException that names its resource ID, so a returned binding never holds a
 * null field. getRoot returns the ConstraintLayout the binding was built from.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

/**
 * Instances come only from inflate or bind, because the constructor is private, and all of their
 * fields are final.
 */
public final class FragmentMapSearchBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot; it is typed as ConstraintLayout because bind casts
   * the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is assigned once in the constructor and is non-null for any binding
   * that bind returns.
   */
  @NonNull
  public final RelativeLayout bottomSheetCategory;

  @NonNull
  public final RelativeLayout bottomSheetSubCategory;

  @NonNull
  public final RelativeLayout bottomSheetTag;

  @NonNull
  public final Button btnDecideSubCategoty;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final Button btnSearchCategoty;

  @NonNull
  public final Button btnSearchTag;

  @NonNull
  public final LinearLayout category;

  @NonNull
  public final LinearLayout categoryList;

  @NonNull
  public final TextView condition;

  @NonNull
  public final ImageView conditionClose;

  @NonNull
  public final LinearLayout current;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView headerKeywordClose;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final RecyclerView keywordList;

  @NonNull
  public final RecyclerView keywordResultList;

  @NonNull
  public final LinearLayout subCategoryList;

  @NonNull
  public final LinearLayout tag;

  @NonNull
  public final LinearLayout tagList;

  @NonNull
  public final LinearLayout tagTitleArea;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Only bind calls this, and the argument order must match the order of the assignments below.
   */
  private FragmentMapSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomSheetCategory,
      @NonNull RelativeLayout bottomSheetSubCategory, @NonNull RelativeLayout bottomSheetTag,
      @NonNull Button btnDecideSubCategoty, @NonNull Button btnSearch,
      @NonNull Button btnSearchCategoty, @NonNull Button btnSearchTag, @NonNull LinearLayout category,
      @NonNull LinearLayout categoryList, @NonNull TextView condition,
      @NonNull ImageView conditionClose, @NonNull LinearLayout current,
      @NonNull RelativeLayout header, @NonNull ImageView headerKeywordClose,
      @NonNull EditText keyword, @NonNull RecyclerView keywordList,
      @NonNull RecyclerView keywordResultList, @NonNull LinearLayout subCategoryList,
      @NonNull LinearLayout tag, @NonNull LinearLayout tagList, @NonNull LinearLayout tagTitleArea,
      @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.bottomSheetCategory = bottomSheetCategory;
    this.bottomSheetSubCategory = bottomSheetSubCategory;
    this.bottomSheetTag = bottomSheetTag;
    this.btnDecideSubCategoty = btnDecideSubCategoty;
    this.btnSearch = btnSearch;
    this.btnSearchCategoty = btnSearchCategoty;
    this.btnSearchTag = btnSearchTag;
    this.category = category;
    this.categoryList = categoryList;
    this.condition = condition;
    this.conditionClose = conditionClose;
    this.current = current;
    this.header = header;
    this.headerKeywordClose = headerKeywordClose;
    this.keyword = keyword;
    this.keywordList = keywordList;
    this.keywordResultList = keywordResultList;
    this.subCategoryList = subCategoryList;
    this.tag = tag;
    this.tagList = tagList;
    this.tagTitleArea = tagTitleArea;
    this.toolbar = toolbar;
  }

  /**
   * Returns the exact view that was handed to bind, narrowed to ConstraintLayout, so a fragment
   * can return it as its content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot set to false, so the inflater still builds layout
    // params that suit the parent but leaves attaching to the next step.
    View root = inflater.inflate(R.layout.fragment_map_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws after the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMapSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // A break anywhere in this block skips the return and falls through to the throw below, with
    // id still holding the last ID that was tried.
    missingId: {
      id = R.id.bottom_sheet_category;
      // The lookup searches the views under rootView. Because the checks run in this order, the
      // first ID absent from the layout is the one that is reported.
      RelativeLayout bottomSheetCategory = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCategory == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_sub_category;
      RelativeLayout bottomSheetSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSubCategory == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_tag;
      RelativeLayout bottomSheetTag = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTag == null) {
        break missingId;
      }

      id = R.id.btn_decide_sub_categoty;
      Button btnDecideSubCategoty = ViewBindings.findChildViewById(rootView, id);
      if (btnDecideSubCategoty == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_search_categoty;
      Button btnSearchCategoty = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchCategoty == null) {
        break missingId;
      }

      id = R.id.btn_search_tag;
      Button btnSearchTag = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchTag == null) {
        break missingId;
      }

      id = R.id.category;
      LinearLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_list;
      LinearLayout categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.condition;
      TextView condition = ViewBindings.findChildViewById(rootView, id);
      if (condition == null) {
        break missingId;
      }

      id = R.id.condition_close;
      ImageView conditionClose = ViewBindings.findChildViewById(rootView, id);
      if (conditionClose == null) {
        break missingId;
      }

      id = R.id.current;
      LinearLayout current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_keyword_close;
      ImageView headerKeywordClose = ViewBindings.findChildViewById(rootView, id);
      if (headerKeywordClose == null) {
        break missingId;
      }

      id = R.id.keyword;
      EditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.keyword_list;
      RecyclerView keywordList = ViewBindings.findChildViewById(rootView, id);
      if (keywordList == null) {
        break missingId;
      }

      id = R.id.keyword_result_list;
      RecyclerView keywordResultList = ViewBindings.findChildViewById(rootView, id);
      if (keywordResultList == null) {
        break missingId;
      }

      id = R.id.sub_category_list;
      LinearLayout subCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryList == null) {
        break missingId;
      }

      id = R.id.tag;
      LinearLayout tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tag_list;
      LinearLayout tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.tag_title_area;
      LinearLayout tagTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (tagTitleArea == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the inflated layout's root to be a ConstraintLayout, or a
      // ClassCastException is thrown here.
      return new FragmentMapSearchBinding((ConstraintLayout) rootView, bottomSheetCategory,
          bottomSheetSubCategory, bottomSheetTag, btnDecideSubCategoty, btnSearch,
          btnSearchCategoty, btnSearchTag, category, categoryList, condition, conditionClose,
          current, header, headerKeywordClose, keyword, keywordList, keywordResultList,
          subCategoryList, tag, tagList, tagTitleArea, toolbar);
    }
    // getResourceName gives the full name in the form package:id/entry. For example, if only
    // btn_search were absent, id would equal R.id.btn_search and the message would end in
    // id/btn_search.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning a partial binding, lets callers rely on every field
    // being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
