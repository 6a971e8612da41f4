/*
 * Wraps the inflated fragment_credit_card_info layout and exposes the change button, the card
 * RecyclerView, the empty text, the header, the title and the toolbar as typed fields. The inflate
 * overloads produce the layout root, and bind resolves the six children by ID in declaration order
 * before calling the private constructor. Any missing child ends in a NullPointerException that
 * names it.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binding for fragment_credit_card_info: the card list with its empty text and the pay-with-this-
 * card button.
 */
public final class FragmentCreditCardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChange;

  /**
   * Found by the camelCase ID creditCardListView, unlike the snake_case IDs such as btn_change
   * used beside it.
   */
  @NonNull
  public final RecyclerView creditCardListView;

  /**
   * bind only requires this view to exist; its visibility is left as inflated.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView title;

  @NonNull
  public final CommonToolbar toolbar;

  private FragmentCreditCardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChange, @NonNull RecyclerView creditCardListView, @NonNull TextView empty,
      @NonNull RelativeLayout header, @NonNull TextView title, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.creditCardListView = creditCardListView;
    this.empty = empty;
    this.header = header;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no layout parameters from a container are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_credit_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardInfoBinding bind(@NonNull View rootView) {
    int id;
    // Checks run btn_change, creditCardListView, empty, header, title, toolbar. For example, if
    // only toolbar is missing, five lookups succeed, id ends as R.id.toolbar, and the break skips
    // the return.
    missingId: {
      id = R.id.btn_change;
      Button btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.creditCardListView;
      RecyclerView creditCardListView = ViewBindings.findChildViewById(rootView, id);
      if (creditCardListView == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six views were found, so the constructor receives no null.
      return new FragmentCreditCardInfoBinding((ConstraintLayout) rootView, btnChange,
          creditCardListView, empty, header, title, toolbar);
    }
    // Runs only after a break, with id holding the ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
