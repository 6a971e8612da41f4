/*
 * Inflates the view_credit_card_help layout and binds three views under its RelativeLayout root: a
 * background view, a close image and the main LinearLayout. inflate creates the tree and hands it
 * to bind, which looks each id up in order and throws, naming the first missing one, so an
 * instance exists only when all three are found.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;

public final class ViewCreditCardHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout mainView;

  /**
   * Private; bind is the only way to create an instance.
   */
  private ViewCreditCardHelpBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull ImageView close, @NonNull LinearLayout mainView) {
    this.rootView = rootView;
    this.background = background;
    this.close = close;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCreditCardHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's container layout params are not generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCreditCardHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; the addView below does any attaching.
    View root = inflater.inflate(R.layout.view_credit_card_help, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCreditCardHelpBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // For example, if close is missing, background is found, id equals R.id.close, and main_view
    // is never searched.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a RelativeLayout.
      return new ViewCreditCardHelpBinding((RelativeLayout) rootView, background, close, mainView);
    }
    // Converts the id from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
