/*
 * Binds the five views of R.layout.fragment_select_area, GridView, Button, header, title and
 * toolbar, to typed fields. inflate feeds bind, and bind throws on the first missing id instead of
 * returning a partial binding.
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

public final class FragmentSelectAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only holds the GridView. Any adapter or contents must be set up by the code that
   * uses the binding.
   */
  @NonNull
  public final GridView areaList;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView newRegistTitle;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentSelectAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridView areaList, @NonNull Button btnNext, @NonNull RelativeLayout header,
      @NonNull TextView newRegistTitle, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.areaList = areaList;
    this.btnNext = btnNext;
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
  public static FragmentSelectAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root itself. A true attachToParent
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAreaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The block exits at the first null lookup, so id names the failing view, such as
    // R.id.btn_next if area_list was found but btn_next was not.
    missingId: {
      id = R.id.area_list;
      GridView areaList = ViewBindings.findChildViewById(rootView, id);
      if (areaList == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      // Reached only when all five lookups are non-null. The root view must be a ConstraintLayout
      // for this cast to succeed.
      return new FragmentSelectAreaBinding((ConstraintLayout) rootView, areaList, btnNext, header,
          newRegistTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
