/*
 * Binds the activity_news layout to an object holding its root ConstraintLayout and the
 * FragmentContainerView with id nav_host_fragment_news. inflate builds the view tree and calls
 * bind, which either finds that child or throws an exception that names it.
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
 * Binding for activity_news: the nav host of the news graph.
 */
public final class ActivityNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned from a generic lookup, so a view with this id of another class fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final FragmentContainerView navHostFragmentNews;

  private ActivityNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragmentNews) {
    this.rootView = rootView;
    this.navHostFragmentNews = navHostFragmentNews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root for bind. Attaching is handled by
    // the addView step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is written before the lookup so it still identifies the absent view when the block is
      // left by break.
      id = R.id.nav_host_fragment_news;
      FragmentContainerView navHostFragmentNews = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentNews == null) {
        break missingId;
      }

      return new ActivityNewsBinding((ConstraintLayout) rootView, navHostFragmentNews);
    }
    // The resource name, not the raw int, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
