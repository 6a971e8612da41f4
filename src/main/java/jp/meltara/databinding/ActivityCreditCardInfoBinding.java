/*
 * Holds the root ConstraintLayout of activity_credit_card_info and its FragmentContainerView. Both
 * inflate overloads funnel into bind, which resolves that one child by id. If the child is absent,
 * bind throws a NullPointerException naming it, so every instance carries a non-null container.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

/**
 * Binding for activity_credit_card_info: the nav host of the card graph.
 */
public final class ActivityCreditCardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentCard;

  /**
   * Reached only from bind, after the lookup has succeeded.
   */
  private ActivityCreditCardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragmentCard) {
    this.rootView = rootView;
    this.navHostFragmentCard = navHostFragmentCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so placing the returned root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the parent's layout params are used here; attachment is done by hand below and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_credit_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditCardInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_host_fragment_card;
      FragmentContainerView navHostFragmentCard = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentCard == null) {
        break missingId;
      }

      return new ActivityCreditCardInfoBinding((ConstraintLayout) rootView, navHostFragmentCard);
    }
    // Only reached through the break, with id still set to nav_host_fragment_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
