/*
 * Binds the fragment_new_arrival layout, whose FrameLayout root is the only view this binding
 * holds; no child views are looked up.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.meltara.R;

public final class FragmentNewArrivalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentNewArrivalBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_arrival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewArrivalBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this is the only check. Without it, a null root would
    // pass the cast below and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than FrameLayout fails this cast with ClassCastException.
    return new FragmentNewArrivalBinding((FrameLayout) rootView);
  }
}
