/*
 * Wraps the megry_activity_common_webview layout and exposes only its root ConstraintLayout. No
 * child view is bound by id, so bind needs nothing from the tree beyond a non-null root of the
 * right class.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jp.meltara.R;

public final class MegryActivityCommonWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MegryActivityCommonWebviewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegryActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MegryActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attaching, parent must be non-null, since the view is added by hand after inflating
    // with attachToRoot false; the parent otherwise only supplies layout params.
    View root = inflater.inflate(R.layout.megry_activity_common_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegryActivityCommonWebviewBinding bind(@NonNull View rootView) {
    // The annotation gives no run-time guard, so a null argument is rejected here with a
    // NullPointerException that carries the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class makes this cast throw ClassCastException.
    return new MegryActivityCommonWebviewBinding((ConstraintLayout) rootView);
  }
}
