/*
 * Binds the views of R.layout.fragment_post_review to typed, final fields, so fragment code can
 * reach each widget without doing its own lookups. Creation always runs in this order: inflate
 * builds the view tree, bind looks up 38 child ids in a fixed order, and the private constructor
 * stores what it found. bind either returns a binding with every field set or throws at the first
 * id it cannot find, so no caller ever holds a partly filled binding. The root must be a
 * ConstraintLayout, and getRoot hands that root back.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;
import jp.meltara.common.DynamicSpinner;

public final class FragmentPostReviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It stays private and is reached only through getRoot, which narrows
   * the ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView companionError;

  /**
   * DynamicSpinner is a project type from jp.meltara.common. bind only needs the view with
   * R.id.companion_spinner to be of that class.
   */
  @NonNull
  public final DynamicSpinner companionSpinner;

  @NonNull
  public final Button edit;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextView nameError;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final TextView nicknameError;

  /**
   * photo01 through photo07 are seven separate ImageView fields, each with its own id. bind fails
   * if any one of the seven is absent from the layout.
   */
  @NonNull
  public final ImageView photo01;

  @NonNull
  public final ImageView photo02;

  @NonNull
  public final ImageView photo03;

  @NonNull
  public final ImageView photo04;

  @NonNull
  public final ImageView photo05;

  @NonNull
  public final ImageView photo06;

  @NonNull
  public final ImageView photo07;

  @NonNull
  public final TextView photoError;

  /**
   * The GridLayout is looked up by its own id, apart from the seven photo fields. The binding
   * stores no link between the grid and those image views.
   */
  @NonNull
  public final GridLayout photoListView;

  @NonNull
  public final Button postButton;

  @NonNull
  public final TextView ratingError;

  @NonNull
  public final RatingBar ratingView;

  @NonNull
  public final EditText reviewContent;

  @NonNull
  public final TextView reviewError;

  @NonNull
  public final LinearLayout reviewMemberInfoFirstView;

  @NonNull
  public final LinearLayout reviewMemberInfoOtherView;

  @NonNull
  public final TextView reviewMemberNameTitle;

  @NonNull
  public final TextView reviewMemberNameValue;

  @NonNull
  public final LinearLayout reviewMemberTitleView;

  @NonNull
  public final TextView reviewNameTypeError;

  /**
   * The two RadioButtons and their RadioGroup are three independent fields. Code can read the
   * choice from either button directly or from the group's checked id.
   */
  @NonNull
  public final RadioButton reviewNameTypeName;

  @NonNull
  public final RadioButton reviewNameTypeNickname;

  @NonNull
  public final RadioGroup reviewNameTypeRadioGroup;

  @NonNull
  public final LinearLayout reviewNameTypeValue;

  @NonNull
  public final EditText reviewTitle;

  @NonNull
  public final TextView titleError;

  /**
   * The CommonToolbar is found by R.id.toolbar, the same id the other bindings use. Each lookup is
   * scoped to its own root view, so the ids do not clash.
   */
  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final TextView visitDateError;

  @NonNull
  public final TextView visitDateText;

  /**
   * The constructor is private and only bind calls it, after every lookup has returned non-null,
   * so none of these arguments is ever null. The argument order must match bind's call exactly,
   * because neighbouring parameters share types: swapping two TextViews would still compile and
   * would then bind the wrong widget.
   */
  private FragmentPostReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView companionError, @NonNull DynamicSpinner companionSpinner,
      @NonNull Button edit, @NonNull EditText firstName, @NonNull RelativeLayout header,
      @NonNull EditText lastName, @NonNull TextView nameError, @NonNull EditText nickname,
      @NonNull TextView nicknameError, @NonNull ImageView photo01, @NonNull ImageView photo02,
      @NonNull ImageView photo03, @NonNull ImageView photo04, @NonNull ImageView photo05,
      @NonNull ImageView photo06, @NonNull ImageView photo07, @NonNull TextView photoError,
      @NonNull GridLayout photoListView, @NonNull Button postButton,
      @NonNull TextView ratingError, @NonNull RatingBar ratingView,
      @NonNull EditText reviewContent, @NonNull TextView reviewError,
      @NonNull LinearLayout reviewMemberInfoFirstView,
      @NonNull LinearLayout reviewMemberInfoOtherView, @NonNull TextView reviewMemberNameTitle,
      @NonNull TextView reviewMemberNameValue, @NonNull LinearLayout reviewMemberTitleView,
      @NonNull TextView reviewNameTypeError, @NonNull RadioButton reviewNameTypeName,
      @NonNull RadioButton reviewNameTypeNickname,
      @NonNull RadioGroup reviewNameTypeRadioGroup, @NonNull LinearLayout reviewNameTypeValue,
      @NonNull EditText reviewTitle, @NonNull TextView titleError,
      @NonNull CommonToolbar toolbar, @NonNull TextView visitDateError,
      @NonNull TextView visitDateText) {
    this.rootView = rootView;
    this.companionError = companionError;
    this.companionSpinner = companionSpinner;
    this.edit = edit;
    this.firstName = firstName;
    this.header = header;
    this.lastName = lastName;
    this.nameError = nameError;
    this.nickname = nickname;
    this.nicknameError = nicknameError;
    this.photo01 = photo01;
    this.photo02 = photo02;
    this.photo03 = photo03;
    this.photo04 = photo04;
    this.photo05 = photo05;
    this.photo06 = photo06;
    this.photo07 = photo07;
    this.photoError = photoError;
    this.photoListView = photoListView;
    this.postButton = postButton;
    this.ratingError = ratingError;
    this.ratingView = ratingView;
    this.reviewContent = reviewContent;
    this.reviewError = reviewError;
    this.reviewMemberInfoFirstView = reviewMemberInfoFirstView;
    this.reviewMemberInfoOtherView = reviewMemberInfoOtherView;
    this.reviewMemberNameTitle = reviewMemberNameTitle;
    this.reviewMemberNameValue = reviewMemberNameValue;
    this.reviewMemberTitleView = reviewMemberTitleView;
    this.reviewNameTypeError = reviewNameTypeError;
    this.reviewNameTypeName = reviewNameTypeName;
    this.reviewNameTypeNickname = reviewNameTypeNickname;
    this.reviewNameTypeRadioGroup = reviewNameTypeRadioGroup;
    this.reviewNameTypeValue = reviewNameTypeValue;
    this.reviewTitle = reviewTitle;
    this.titleError = titleError;
    this.toolbar = toolbar;
    this.visitDateError = visitDateError;
    this.visitDateText = visitDateText;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout. Callers therefore get the
   * layout-specific type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attaching. Without a parent, LayoutInflater cannot build layout
   * params for the root, so the root's own width and height attributes apply only once the root is
   * later added to a parent.
   */
  @NonNull
  public static FragmentPostReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the root's layout params be resolved against it. If attachToParent is
   * true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentPostReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach. With attachToRoot true, LayoutInflater would
    // return the parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_post_review, parent, false);
    // Attaching by hand keeps root as the inflated layout itself, whether or not it joins the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root may already be in
    // the parent.
    return bind(root);
  }

  /**
   * Takes a root view that was already inflated, for example one a fragment gets back in
   * onViewCreated. It checks each id in turn and throws at the first one missing, so later ids are
   * never looked up.
   */
  @NonNull
  public static FragmentPostReviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw, with id
    // still holding the id that failed. If every lookup succeeds, the block returns and the throw
    // is never reached.
    missingId: {
      id = R.id.companion_error;
      // findChildViewById is generic, and the assignment picks its type. If the view with this id
      // is some other class, a ClassCastException is thrown here rather than the missing-view
      // exception.
      TextView companionError = ViewBindings.findChildViewById(rootView, id);
      if (companionError == null) {
        break missingId;
      }

      id = R.id.companion_spinner;
      DynamicSpinner companionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (companionSpinner == null) {
        break missingId;
      }

      id = R.id.edit;
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      // R.id.header is also used by the other bindings. Here it must resolve to a RelativeLayout
      // under this root.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.name_error;
      TextView nameError = ViewBindings.findChildViewById(rootView, id);
      if (nameError == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname_error;
      TextView nicknameError = ViewBindings.findChildViewById(rootView, id);
      if (nicknameError == null) {
        break missingId;
      }

      // Order decides which failure is reported. If both photo_01 and photo_05 are missing, only
      // photo_01 is named, because the block exits on the first null.
      id = R.id.photo_01;
      ImageView photo01 = ViewBindings.findChildViewById(rootView, id);
      if (photo01 == null) {
        break missingId;
      }

      id = R.id.photo_02;
      ImageView photo02 = ViewBindings.findChildViewById(rootView, id);
      if (photo02 == null) {
        break missingId;
      }

      id = R.id.photo_03;
      ImageView photo03 = ViewBindings.findChildViewById(rootView, id);
      if (photo03 == null) {
        break missingId;
      }

      id = R.id.photo_04;
      ImageView photo04 = ViewBindings.findChildViewById(rootView, id);
      if (photo04 == null) {
        break missingId;
      }

      id = R.id.photo_05;
      ImageView photo05 = ViewBindings.findChildViewById(rootView, id);
      if (photo05 == null) {
        break missingId;
      }

      id = R.id.photo_06;
      ImageView photo06 = ViewBindings.findChildViewById(rootView, id);
      if (photo06 == null) {
        break missingId;
      }

      id = R.id.photo_07;
      ImageView photo07 = ViewBindings.findChildViewById(rootView, id);
      if (photo07 == null) {
        break missingId;
      }

      id = R.id.photo_error;
      TextView photoError = ViewBindings.findChildViewById(rootView, id);
      if (photoError == null) {
        break missingId;
      }

      id = R.id.photo_list_view;
      GridLayout photoListView = ViewBindings.findChildViewById(rootView, id);
      if (photoListView == null) {
        break missingId;
      }

      id = R.id.post_button;
      Button postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.rating_error;
      TextView ratingError = ViewBindings.findChildViewById(rootView, id);
      if (ratingError == null) {
        break missingId;
      }

      id = R.id.rating_view;
      RatingBar ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.review_content;
      EditText reviewContent = ViewBindings.findChildViewById(rootView, id);
      if (reviewContent == null) {
        break missingId;
      }

      id = R.id.review_error;
      TextView reviewError = ViewBindings.findChildViewById(rootView, id);
      if (reviewError == null) {
        break missingId;
      }

      id = R.id.review_member_info_first_view;
      LinearLayout reviewMemberInfoFirstView = ViewBindings.findChildViewById(rootView, id);
      if (reviewMemberInfoFirstView == null) {
        break missingId;
      }

      id = R.id.review_member_info_other_view;
      LinearLayout reviewMemberInfoOtherView = ViewBindings.findChildViewById(rootView, id);
      if (reviewMemberInfoOtherView == null) {
        break missingId;
      }

      id = R.id.review_member_name_title;
      TextView reviewMemberNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewMemberNameTitle == null) {
        break missingId;
      }

      id = R.id.review_member_name_value;
      TextView reviewMemberNameValue = ViewBindings.findChildViewById(rootView, id);
      if (reviewMemberNameValue == null) {
        break missingId;
      }

      id = R.id.review_member_title_view;
      LinearLayout reviewMemberTitleView = ViewBindings.findChildViewById(rootView, id);
      if (reviewMemberTitleView == null) {
        break missingId;
      }

      id = R.id.review_name_type_error;
      TextView reviewNameTypeError = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeError == null) {
        break missingId;
      }

      id = R.id.review_name_type_name;
      RadioButton reviewNameTypeName = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeName == null) {
        break missingId;
      }

      id = R.id.review_name_type_nickname;
      RadioButton reviewNameTypeNickname = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeNickname == null) {
        break missingId;
      }

      // The group is looked up after its two buttons. If a button is missing, the error names that
      // button even when the group is missing too.
      id = R.id.review_name_type_radio_group;
      RadioGroup reviewNameTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeRadioGroup == null) {
        break missingId;
      }

      id = R.id.review_name_type_value;
      LinearLayout reviewNameTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeValue == null) {
        break missingId;
      }

      id = R.id.review_title;
      EditText reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = R.id.title_error;
      TextView titleError = ViewBindings.findChildViewById(rootView, id);
      if (titleError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.visit_date_error;
      TextView visitDateError = ViewBindings.findChildViewById(rootView, id);
      if (visitDateError == null) {
        break missingId;
      }

      id = R.id.visit_date_text;
      TextView visitDateText = ViewBindings.findChildViewById(rootView, id);
      if (visitDateText == null) {
        break missingId;
      }

      // The cast needs the root view to be a ConstraintLayout. Any other root class fails here
      // with a ClassCastException, after all 38 lookups have passed.
      return new FragmentPostReviewBinding((ConstraintLayout) rootView, companionError,
          companionSpinner, edit, firstName, header, lastName, nameError, nickname, nicknameError,
          photo01, photo02, photo03, photo04, photo05, photo06, photo07, photoError, photoListView,
          postButton, ratingError, ratingView, reviewContent, reviewError, reviewMemberInfoFirstView,
          reviewMemberInfoOtherView, reviewMemberNameTitle, reviewMemberNameValue,
          reviewMemberTitleView, reviewNameTypeError, reviewNameTypeName, reviewNameTypeNickname,
          reviewNameTypeRadioGroup, reviewNameTypeValue, reviewTitle, titleError, toolbar,
          visitDateError, visitDateText);
    }
    // The id is turned into its full resource name for the message. For example, a missing
    // companion_spinner gives a name ending in id/companion_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying that name, rather than a
    // null being returned to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
