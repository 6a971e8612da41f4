/*
 * Binds the fragment_notification_mail_unsubscribe layout: inflates it or takes an existing tree,
 * finds nineteen views by id, and keeps them in final fields with the root. Besides a cancel
 * button, header, toolbar and unsubscribe button, the layout holds five reason groups, each a
 * CheckBox, an EditText and a LinearLayout whose ids share the group's number. bind looks them up
 * one at a time and stops at the first absent id, so a binding exists only when every view was
 * found.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Instances come only from bind, as the constructor is private; the fields are final and set once.
 */
public final class FragmentNotificationMailUnsubscribeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final RelativeLayout header;

  /**
   * The reason groups follow one pattern: reasonNN is the CheckBox, reasonNNDetail the EditText
   * and reasonNNDetailArea the LinearLayout, for NN from 01 to 05.
   */
  @NonNull
  public final CheckBox reason01;

  @NonNull
  public final EditText reason01Detail;

  @NonNull
  public final LinearLayout reason01DetailArea;

  @NonNull
  public final CheckBox reason02;

  @NonNull
  public final EditText reason02Detail;

  @NonNull
  public final LinearLayout reason02DetailArea;

  @NonNull
  public final CheckBox reason03;

  @NonNull
  public final EditText reason03Detail;

  @NonNull
  public final LinearLayout reason03DetailArea;

  @NonNull
  public final CheckBox reason04;

  @NonNull
  public final EditText reason04Detail;

  @NonNull
  public final LinearLayout reason04DetailArea;

  @NonNull
  public final CheckBox reason05;

  @NonNull
  public final EditText reason05Detail;

  @NonNull
  public final LinearLayout reason05DetailArea;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final TextView unsubscribeButton;

  /**
   * Parameters follow the order in which bind finds the views; bind passes them by position, and
   * several share a type, such as the five CheckBoxes, so a swapped argument would compile but
   * bind the wrong view.
   */
  private FragmentNotificationMailUnsubscribeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull RelativeLayout header,
      @NonNull CheckBox reason01, @NonNull EditText reason01Detail,
      @NonNull LinearLayout reason01DetailArea, @NonNull CheckBox reason02,
      @NonNull EditText reason02Detail, @NonNull LinearLayout reason02DetailArea,
      @NonNull CheckBox reason03, @NonNull EditText reason03Detail,
      @NonNull LinearLayout reason03DetailArea, @NonNull CheckBox reason04,
      @NonNull EditText reason04Detail, @NonNull LinearLayout reason04DetailArea,
      @NonNull CheckBox reason05, @NonNull EditText reason05Detail,
      @NonNull LinearLayout reason05DetailArea, @NonNull CommonToolbar toolbar,
      @NonNull TextView unsubscribeButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.header = header;
    this.reason01 = reason01;
    this.reason01Detail = reason01Detail;
    this.reason01DetailArea = reason01DetailArea;
    this.reason02 = reason02;
    this.reason02Detail = reason02Detail;
    this.reason02DetailArea = reason02DetailArea;
    this.reason03 = reason03;
    this.reason03Detail = reason03Detail;
    this.reason03DetailArea = reason03DetailArea;
    this.reason04 = reason04;
    this.reason04Detail = reason04Detail;
    this.reason04DetailArea = reason04DetailArea;
    this.reason05 = reason05;
    this.reason05Detail = reason05Detail;
    this.reason05DetailArea = reason05DetailArea;
    this.toolbar = toolbar;
    this.unsubscribeButton = unsubscribeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind was given, the top of the bound tree.
    return rootView;
  }

  @NonNull
  public static FragmentNotificationMailUnsubscribeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationMailUnsubscribeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater; parent only lends layout params, and the addView
    // below does the attaching, which throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notification_mail_unsubscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationMailUnsubscribeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each of the nineteen lookups id is set to the id searched, so after a break it names
    // the first view not found; e.g. if reason_03_detail is absent, the nine lookups before it
    // succeed and the error reports reason_03_detail.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, so an id that exists but belongs to another
      // widget class fails with ClassCastException here instead of the missing-view error.
      id = R.id.reason_01;
      CheckBox reason01 = ViewBindings.findChildViewById(rootView, id);
      if (reason01 == null) {
        break missingId;
      }

      id = R.id.reason_01_detail;
      EditText reason01Detail = ViewBindings.findChildViewById(rootView, id);
      if (reason01Detail == null) {
        break missingId;
      }

      id = R.id.reason_01_detail_area;
      LinearLayout reason01DetailArea = ViewBindings.findChildViewById(rootView, id);
      if (reason01DetailArea == null) {
        break missingId;
      }

      id = R.id.reason_02;
      CheckBox reason02 = ViewBindings.findChildViewById(rootView, id);
      if (reason02 == null) {
        break missingId;
      }

      id = R.id.reason_02_detail;
      EditText reason02Detail = ViewBindings.findChildViewById(rootView, id);
      if (reason02Detail == null) {
        break missingId;
      }

      id = R.id.reason_02_detail_area;
      LinearLayout reason02DetailArea = ViewBindings.findChildViewById(rootView, id);
      if (reason02DetailArea == null) {
        break missingId;
      }

      id = R.id.reason_03;
      CheckBox reason03 = ViewBindings.findChildViewById(rootView, id);
      if (reason03 == null) {
        break missingId;
      }

      id = R.id.reason_03_detail;
      EditText reason03Detail = ViewBindings.findChildViewById(rootView, id);
      if (reason03Detail == null) {
        break missingId;
      }

      id = R.id.reason_03_detail_area;
      LinearLayout reason03DetailArea = ViewBindings.findChildViewById(rootView, id);
      if (reason03DetailArea == null) {
        break missingId;
      }

      id = R.id.reason_04;
      CheckBox reason04 = ViewBindings.findChildViewById(rootView, id);
      if (reason04 == null) {
        break missingId;
      }

      id = R.id.reason_04_detail;
      EditText reason04Detail = ViewBindings.findChildViewById(rootView, id);
      if (reason04Detail == null) {
        break missingId;
      }

      id = R.id.reason_04_detail_area;
      LinearLayout reason04DetailArea = ViewBindings.findChildViewById(rootView, id);
      if (reason04DetailArea == null) {
        break missingId;
      }

      id = R.id.reason_05;
      CheckBox reason05 = ViewBindings.findChildViewById(rootView, id);
      if (reason05 == null) {
        break missingId;
      }

      id = R.id.reason_05_detail;
      EditText reason05Detail = ViewBindings.findChildViewById(rootView, id);
      if (reason05Detail == null) {
        break missingId;
      }

      id = R.id.reason_05_detail_area;
      LinearLayout reason05DetailArea = ViewBindings.findChildViewById(rootView, id);
      if (reason05DetailArea == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unsubscribe_button;
      TextView unsubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribeButton == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast of rootView to ConstraintLayout
      // comes last, so a wrong root type shows only after every child was found.
      return new FragmentNotificationMailUnsubscribeBinding((ConstraintLayout) rootView,
          cancelButton, header, reason01, reason01Detail, reason01DetailArea, reason02,
          reason02Detail, reason02DetailArea, reason03, reason03Detail, reason03DetailArea,
          reason04, reason04Detail, reason04DetailArea, reason05, reason05Detail,
          reason05DetailArea, toolbar, unsubscribeButton);
    }
    // Turns the id left by the break into its full resource name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
