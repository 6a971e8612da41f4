/*
 * Gives a typed handle on the root ConstraintLayout of activity_app_article_detail. With no child
 * fields, bind only checks the root and casts it, so no id lookup can fail.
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

/**
 * Binding for activity_app_article_detail, which holds AppArticleDetailtFragment in a fragment tag
 * (no field).
 */
public final class ActivityAppArticleDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityAppArticleDetailBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent supplies layout params, but bind still receives the
    // inflated root itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_app_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppArticleDetailBinding bind(@NonNull View rootView) {
    // Checked at run time despite the annotation, so a null from a Java caller fails here with the
    // message "rootView" rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ActivityAppArticleDetailBinding((ConstraintLayout) rootView);
  }
}
