/*
 * Holds typed references to the views of the fragment_edit_profile layout, so callers can reach
 * them without doing their own id lookups. A caller either uses one of the inflate methods, which
 * inflate the layout and pass its root to bind, or calls bind directly on a view tree already
 * inflated from that layout. bind looks up each required child by its R.id in a fixed order and
 * throws a NullPointerException naming the first id it cannot find. Only when every lookup
 * succeeds does it call the private constructor, which stores each reference in a final field.
 * getRoot then returns the top-level ConstraintLayout, and the object holds no other state.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Implements ViewBinding so that generic code can call getRoot. The constructor is private, so
 * instances come only from bind, and every instance has all its fields set to views found in one
 * tree.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same view that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Most fields come in groups that share a prefix: a LinearLayout container, a title TextView, a
   * value view, an error TextView and, in some groups, an ImageView arrow. In this group the value
   * is a plain TextView, not an EditText.
   */
  @NonNull
  public final LinearLayout address;

  @NonNull
  public final ImageView addressArrow;

  @NonNull
  public final TextView addressError;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final TextView addressValue;

  /**
   * Same shape as the address group, arrow included. Only the address, area, category and tel
   * groups have an ImageView arrow.
   */
  @NonNull
  public final LinearLayout area;

  @NonNull
  public final ImageView areaArrow;

  @NonNull
  public final TextView areaError;

  @NonNull
  public final TextView areaTitle;

  @NonNull
  public final TextView areaValue;

  /**
   * Like address, but with no arrow field; its value is still a plain TextView.
   */
  @NonNull
  public final LinearLayout birthday;

  @NonNull
  public final TextView birthdayError;

  @NonNull
  public final TextView birthdayTitle;

  @NonNull
  public final TextView birthdayValue;

  @NonNull
  public final LinearLayout car;

  @NonNull
  public final TextView carError;

  @NonNull
  public final TextView carTitle;

  /**
   * This group's value is a DynamicSpinner, not a text view. The child, gender, job, marriage and
   * pet groups use the same value type.
   */
  @NonNull
  public final DynamicSpinner carValue;

  @NonNull
  public final LinearLayout category;

  @NonNull
  public final ImageView categoryArrow;

  @NonNull
  public final TextView categoryError;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final TextView categoryValue;

  @NonNull
  public final LinearLayout child;

  @NonNull
  public final TextView childError;

  @NonNull
  public final TextView childTitle;

  @NonNull
  public final DynamicSpinner childValue;

  /**
   * The name groups hold EditText values. firstName and firstNameKana are separate containers,
   * each with its own title, value and error. Their fields are interleaved because every field
   * list here follows the alphabetical order of the names.
   */
  @NonNull
  public final LinearLayout firstName;

  @NonNull
  public final TextView firstNameError;

  @NonNull
  public final LinearLayout firstNameKana;

  @NonNull
  public final TextView firstNameKanaError;

  @NonNull
  public final TextView firstNameKanaTitle;

  @NonNull
  public final EditText firstNameKanaValue;

  @NonNull
  public final TextView firstNameTitle;

  @NonNull
  public final EditText firstNameValue;

  @NonNull
  public final LinearLayout gender;

  @NonNull
  public final TextView genderError;

  @NonNull
  public final TextView genderTitle;

  @NonNull
  public final DynamicSpinner genderValue;

  /**
   * header and icon belong to no prefixed group. header is the only RelativeLayout bound here.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout job;

  @NonNull
  public final TextView jobError;

  @NonNull
  public final TextView jobTitle;

  @NonNull
  public final DynamicSpinner jobValue;

  @NonNull
  public final LinearLayout lastName;

  @NonNull
  public final TextView lastNameError;

  @NonNull
  public final LinearLayout lastNameKana;

  @NonNull
  public final TextView lastNameKanaError;

  @NonNull
  public final TextView lastNameKanaTitle;

  @NonNull
  public final EditText lastNameKanaValue;

  @NonNull
  public final TextView lastNameTitle;

  @NonNull
  public final EditText lastNameValue;

  /**
   * Another EditText group, laid out the same way as the name groups.
   */
  @NonNull
  public final LinearLayout letsId;

  @NonNull
  public final TextView letsIdError;

  @NonNull
  public final TextView letsIdTitle;

  @NonNull
  public final EditText letsIdValue;

  @NonNull
  public final LinearLayout marriage;

  @NonNull
  public final TextView marriageError;

  @NonNull
  public final TextView marriageTitle;

  @NonNull
  public final DynamicSpinner marriageValue;

  @NonNull
  public final LinearLayout nickName;

  @NonNull
  public final TextView nickNameError;

  @NonNull
  public final TextView nickNameTitle;

  @NonNull
  public final EditText nickNameValue;

  @NonNull
  public final LinearLayout pet;

  @NonNull
  public final TextView petError;

  @NonNull
  public final TextView petTitle;

  @NonNull
  public final DynamicSpinner petValue;

  /**
   * Unlike the other groups, the value here is a LinearLayout container. It is bound alongside a
   * RadioGroup and two RadioButtons, each of which is also looked up by its own id.
   */
  @NonNull
  public final LinearLayout reviewNameType;

  @NonNull
  public final TextView reviewNameTypeError;

  @NonNull
  public final RadioButton reviewNameTypeName;

  @NonNull
  public final RadioButton reviewNameTypeNickname;

  @NonNull
  public final RadioGroup reviewNameTypeRadioGroup;

  @NonNull
  public final TextView reviewNameTypeTitle;

  @NonNull
  public final LinearLayout reviewNameTypeValue;

  /**
   * The save view is a TextView. This class attaches no listeners to it or to any other view, so
   * all behaviour is added by whoever holds the binding.
   */
  @NonNull
  public final TextView save;

  /**
   * selectIcon and selectIconError form a pair with no container, title or value field.
   */
  @NonNull
  public final TextView selectIcon;

  @NonNull
  public final TextView selectIconError;

  @NonNull
  public final LinearLayout tel;

  @NonNull
  public final ImageView telArrow;

  @NonNull
  public final TextView telError;

  @NonNull
  public final TextView telTitle;

  @NonNull
  public final TextView telValue;

  /**
   * The toolbar is a project-specific CommonToolbar type, found and cast the same way as the
   * framework views.
   */
  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Private, so only bind can build an instance, and bind does so only after every lookup returned
   * a view. The parameter order must match the argument list in bind exactly. Many neighbouring
   * parameters share a type, such as the runs of TextView, so a swapped pair would still compile
   * and silently bind the wrong views.
   */
  private FragmentEditProfileBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout address,
      @NonNull ImageView addressArrow, @NonNull TextView addressError, @NonNull TextView addressTitle,
      @NonNull TextView addressValue, @NonNull LinearLayout area, @NonNull ImageView areaArrow,
      @NonNull TextView areaError, @NonNull TextView areaTitle, @NonNull TextView areaValue,
      @NonNull LinearLayout birthday, @NonNull TextView birthdayError, @NonNull TextView birthdayTitle,
      @NonNull TextView birthdayValue, @NonNull LinearLayout car, @NonNull TextView carError,
      @NonNull TextView carTitle, @NonNull DynamicSpinner carValue, @NonNull LinearLayout category,
      @NonNull ImageView categoryArrow, @NonNull TextView categoryError, @NonNull TextView categoryTitle,
      @NonNull TextView categoryValue, @NonNull LinearLayout child, @NonNull TextView childError,
      @NonNull TextView childTitle, @NonNull DynamicSpinner childValue, @NonNull LinearLayout firstName,
      @NonNull TextView firstNameError, @NonNull LinearLayout firstNameKana,
      @NonNull TextView firstNameKanaError, @NonNull TextView firstNameKanaTitle,
      @NonNull EditText firstNameKanaValue, @NonNull TextView firstNameTitle,
      @NonNull EditText firstNameValue, @NonNull LinearLayout gender, @NonNull TextView genderError,
      @NonNull TextView genderTitle, @NonNull DynamicSpinner genderValue, @NonNull RelativeLayout header,
      @NonNull ImageView icon, @NonNull LinearLayout job, @NonNull TextView jobError,
      @NonNull TextView jobTitle, @NonNull DynamicSpinner jobValue, @NonNull LinearLayout lastName,
      @NonNull TextView lastNameError, @NonNull LinearLayout lastNameKana,
      @NonNull TextView lastNameKanaError, @NonNull TextView lastNameKanaTitle,
      @NonNull EditText lastNameKanaValue, @NonNull TextView lastNameTitle,
      @NonNull EditText lastNameValue, @NonNull LinearLayout letsId, @NonNull TextView letsIdError,
      @NonNull TextView letsIdTitle, @NonNull EditText letsIdValue, @NonNull LinearLayout marriage,
      @NonNull TextView marriageError, @NonNull TextView marriageTitle,
      @NonNull DynamicSpinner marriageValue, @NonNull LinearLayout nickName,
      @NonNull TextView nickNameError, @NonNull TextView nickNameTitle,
      @NonNull EditText nickNameValue, @NonNull LinearLayout pet, @NonNull TextView petError,
      @NonNull TextView petTitle, @NonNull DynamicSpinner petValue,
      @NonNull LinearLayout reviewNameType, @NonNull TextView reviewNameTypeError,
      @NonNull RadioButton reviewNameTypeName, @NonNull RadioButton reviewNameTypeNickname,
      @NonNull RadioGroup reviewNameTypeRadioGroup, @NonNull TextView reviewNameTypeTitle,
      @NonNull LinearLayout reviewNameTypeValue, @NonNull TextView save,
      @NonNull TextView selectIcon, @NonNull TextView selectIconError, @NonNull LinearLayout tel,
      @NonNull ImageView telArrow, @NonNull TextView telError, @NonNull TextView telTitle,
      @NonNull TextView telValue, @NonNull CommonToolbar toolbar) {
    // Each assignment stores the reference as given. Nothing is copied, checked or configured, so
    // the fields point at the live views inside the inflated tree.
    this.rootView = rootView;
    this.address = address;
    this.addressArrow = addressArrow;
    this.addressError = addressError;
    this.addressTitle = addressTitle;
    this.addressValue = addressValue;
    this.area = area;
    this.areaArrow = areaArrow;
    this.areaError = areaError;
    this.areaTitle = areaTitle;
    this.areaValue = areaValue;
    this.birthday = birthday;
    this.birthdayError = birthdayError;
    this.birthdayTitle = birthdayTitle;
    this.birthdayValue = birthdayValue;
    this.car = car;
    this.carError = carError;
    this.carTitle = carTitle;
    this.carValue = carValue;
    this.category = category;
    this.categoryArrow = categoryArrow;
    this.categoryError = categoryError;
    this.categoryTitle = categoryTitle;
    this.categoryValue = categoryValue;
    this.child = child;
    this.childError = childError;
    this.childTitle = childTitle;
    this.childValue = childValue;
    this.firstName = firstName;
    this.firstNameError = firstNameError;
    this.firstNameKana = firstNameKana;
    this.firstNameKanaError = firstNameKanaError;
    this.firstNameKanaTitle = firstNameKanaTitle;
    this.firstNameKanaValue = firstNameKanaValue;
    this.firstNameTitle = firstNameTitle;
    this.firstNameValue = firstNameValue;
    this.gender = gender;
    this.genderError = genderError;
    this.genderTitle = genderTitle;
    this.genderValue = genderValue;
    this.header = header;
    this.icon = icon;
    this.job = job;
    this.jobError = jobError;
    this.jobTitle = jobTitle;
    this.jobValue = jobValue;
    this.lastName = lastName;
    this.lastNameError = lastNameError;
    this.lastNameKana = lastNameKana;
    this.lastNameKanaError = lastNameKanaError;
    this.lastNameKanaTitle = lastNameKanaTitle;
    this.lastNameKanaValue = lastNameKanaValue;
    this.lastNameTitle = lastNameTitle;
    this.lastNameValue = lastNameValue;
    this.letsId = letsId;
    this.letsIdError = letsIdError;
    this.letsIdTitle = letsIdTitle;
    this.letsIdValue = letsIdValue;
    this.marriage = marriage;
    this.marriageError = marriageError;
    this.marriageTitle = marriageTitle;
    this.marriageValue = marriageValue;
    this.nickName = nickName;
    this.nickNameError = nickNameError;
    this.nickNameTitle = nickNameTitle;
    this.nickNameValue = nickNameValue;
    this.pet = pet;
    this.petError = petError;
    this.petTitle = petTitle;
    this.petValue = petValue;
    this.reviewNameType = reviewNameType;
    this.reviewNameTypeError = reviewNameTypeError;
    this.reviewNameTypeName = reviewNameTypeName;
    this.reviewNameTypeNickname = reviewNameTypeNickname;
    this.reviewNameTypeRadioGroup = reviewNameTypeRadioGroup;
    this.reviewNameTypeTitle = reviewNameTypeTitle;
    this.reviewNameTypeValue = reviewNameTypeValue;
    this.save = save;
    this.selectIcon = selectIcon;
    this.selectIconError = selectIconError;
    this.tel = tel;
    this.telArrow = telArrow;
    this.telError = telError;
    this.telTitle = telTitle;
    this.telValue = telValue;
    this.toolbar = toolbar;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout. The result is the same object bind
   * was given, and callers typically place it in a hierarchy or return it as a fragment's content
   * view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The root therefore gets no layout
    // params from a parent and is not attached anywhere, so the caller must add it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on parent
   * otherwise. When parent is given, it still shapes the root's layout params even if
   * attachToParent is false.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when the caller wants attachment. With attachToRoot true,
    // LayoutInflater.inflate returns the parent, not the inflated root, and that parent would then
    // be handed to bind and cast to ConstraintLayout. Passing parent here still lets the inflater
    // build the root's layout params from it.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    // Attaching by hand after inflation ends with the root in parent, as attachToRoot true would,
    // while keeping the reference to the inflated root for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and the failure case live in bind, so a layout missing any id fails here rather
    // than on later field access.
    return bind(root);
  }

  /**
   * rootView must be the root of a tree inflated from fragment_edit_profile and must itself be a
   * ConstraintLayout, since it is cast to one when the binding is built. Any required id that
   * cannot be found causes a NullPointerException instead of a partial binding.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Holds the resource id of the lookup in progress. It is declared outside the labeled block so
    // that, after a break, it still names the view that was not found and can be turned into the
    // error message below.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor call and
    // falls through to the throw after it. A full run returns from inside, so the code after the
    // block runs only on failure. The label can share its name with the String local declared
    // later because Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.address;
      // findChildViewById searches the views under rootView and returns null when no view with
      // that id is there. Its generic result is checked against the declared local type, here
      // LinearLayout, so a view of another class with this id throws ClassCastException instead of
      // returning null.
      LinearLayout address = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout had no view with R.id.address, the break happens here with id still
      // set to R.id.address, and the exception names that resource.
      if (address == null) {
        break missingId;
      }

      // Lookups run in the same alphabetical order as the fields. Only the first missing id is
      // reported, so reordering them changes which one appears in the message when several are
      // missing.
      id = R.id.address_arrow;
      ImageView addressArrow = ViewBindings.findChildViewById(rootView, id);
      if (addressArrow == null) {
        break missingId;
      }

      id = R.id.address_error;
      TextView addressError = ViewBindings.findChildViewById(rootView, id);
      if (addressError == null) {
        break missingId;
      }

      id = R.id.address_title;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.address_value;
      TextView addressValue = ViewBindings.findChildViewById(rootView, id);
      if (addressValue == null) {
        break missingId;
      }

      id = R.id.area;
      LinearLayout area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.area_arrow;
      ImageView areaArrow = ViewBindings.findChildViewById(rootView, id);
      if (areaArrow == null) {
        break missingId;
      }

      id = R.id.area_error;
      TextView areaError = ViewBindings.findChildViewById(rootView, id);
      if (areaError == null) {
        break missingId;
      }

      id = R.id.area_title;
      TextView areaTitle = ViewBindings.findChildViewById(rootView, id);
      if (areaTitle == null) {
        break missingId;
      }

      id = R.id.area_value;
      TextView areaValue = ViewBindings.findChildViewById(rootView, id);
      if (areaValue == null) {
        break missingId;
      }

      id = R.id.birthday;
      LinearLayout birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthday_error;
      TextView birthdayError = ViewBindings.findChildViewById(rootView, id);
      if (birthdayError == null) {
        break missingId;
      }

      id = R.id.birthday_title;
      TextView birthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitle == null) {
        break missingId;
      }

      id = R.id.birthday_value;
      TextView birthdayValue = ViewBindings.findChildViewById(rootView, id);
      if (birthdayValue == null) {
        break missingId;
      }

      id = R.id.car;
      LinearLayout car = ViewBindings.findChildViewById(rootView, id);
      if (car == null) {
        break missingId;
      }

      id = R.id.car_error;
      TextView carError = ViewBindings.findChildViewById(rootView, id);
      if (carError == null) {
        break missingId;
      }

      id = R.id.car_title;
      TextView carTitle = ViewBindings.findChildViewById(rootView, id);
      if (carTitle == null) {
        break missingId;
      }

      id = R.id.car_value;
      // The first DynamicSpinner lookup. The generic return is checked against the project type,
      // so the layout must declare this id on that class or a subclass.
      DynamicSpinner carValue = ViewBindings.findChildViewById(rootView, id);
      if (carValue == null) {
        break missingId;
      }

      id = R.id.category;
      LinearLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_arrow;
      ImageView categoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (categoryArrow == null) {
        break missingId;
      }

      id = R.id.category_error;
      TextView categoryError = ViewBindings.findChildViewById(rootView, id);
      if (categoryError == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.category_value;
      TextView categoryValue = ViewBindings.findChildViewById(rootView, id);
      if (categoryValue == null) {
        break missingId;
      }

      id = R.id.child;
      LinearLayout child = ViewBindings.findChildViewById(rootView, id);
      if (child == null) {
        break missingId;
      }

      id = R.id.child_error;
      TextView childError = ViewBindings.findChildViewById(rootView, id);
      if (childError == null) {
        break missingId;
      }

      id = R.id.child_title;
      TextView childTitle = ViewBindings.findChildViewById(rootView, id);
      if (childTitle == null) {
        break missingId;
      }

      id = R.id.child_value;
      // Each later lookup repeats the same step: set id, find the view, and break on null.
      DynamicSpinner childValue = ViewBindings.findChildViewById(rootView, id);
      if (childValue == null) {
        break missingId;
      }

      id = R.id.first_name;
      LinearLayout firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_error;
      TextView firstNameError = ViewBindings.findChildViewById(rootView, id);
      if (firstNameError == null) {
        break missingId;
      }

      id = R.id.first_name_kana;
      LinearLayout firstNameKana = ViewBindings.findChildViewById(rootView, id);
      if (firstNameKana == null) {
        break missingId;
      }

      id = R.id.first_name_kana_error;
      TextView firstNameKanaError = ViewBindings.findChildViewById(rootView, id);
      if (firstNameKanaError == null) {
        break missingId;
      }

      id = R.id.first_name_kana_title;
      TextView firstNameKanaTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstNameKanaTitle == null) {
        break missingId;
      }

      id = R.id.first_name_kana_value;
      // EditText lookups follow the same rule. A plain TextView carrying this id would fail the
      // type check even though EditText extends TextView, because the check runs in that
      // direction.
      EditText firstNameKanaValue = ViewBindings.findChildViewById(rootView, id);
      if (firstNameKanaValue == null) {
        break missingId;
      }

      id = R.id.first_name_title;
      TextView firstNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTitle == null) {
        break missingId;
      }

      id = R.id.first_name_value;
      EditText firstNameValue = ViewBindings.findChildViewById(rootView, id);
      if (firstNameValue == null) {
        break missingId;
      }

      id = R.id.gender;
      LinearLayout gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.gender_error;
      TextView genderError = ViewBindings.findChildViewById(rootView, id);
      if (genderError == null) {
        break missingId;
      }

      id = R.id.gender_title;
      TextView genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
        break missingId;
      }

      id = R.id.gender_value;
      DynamicSpinner genderValue = ViewBindings.findChildViewById(rootView, id);
      if (genderValue == null) {
        break missingId;
      }

      id = R.id.header;
      // The RelativeLayout lookup for header. Like every other lookup, it must succeed before any
      // field is set, since the fields are assigned only in the constructor.
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.job;
      LinearLayout job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.id.job_error;
      TextView jobError = ViewBindings.findChildViewById(rootView, id);
      if (jobError == null) {
        break missingId;
      }

      id = R.id.job_title;
      TextView jobTitle = ViewBindings.findChildViewById(rootView, id);
      if (jobTitle == null) {
        break missingId;
      }

      id = R.id.job_value;
      DynamicSpinner jobValue = ViewBindings.findChildViewById(rootView, id);
      if (jobValue == null) {
        break missingId;
      }

      id = R.id.last_name;
      LinearLayout lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_error;
      TextView lastNameError = ViewBindings.findChildViewById(rootView, id);
      if (lastNameError == null) {
        break missingId;
      }

      id = R.id.last_name_kana;
      LinearLayout lastNameKana = ViewBindings.findChildViewById(rootView, id);
      if (lastNameKana == null) {
        break missingId;
      }

      id = R.id.last_name_kana_error;
      TextView lastNameKanaError = ViewBindings.findChildViewById(rootView, id);
      if (lastNameKanaError == null) {
        break missingId;
      }

      id = R.id.last_name_kana_title;
      TextView lastNameKanaTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastNameKanaTitle == null) {
        break missingId;
      }

      id = R.id.last_name_kana_value;
      EditText lastNameKanaValue = ViewBindings.findChildViewById(rootView, id);
      if (lastNameKanaValue == null) {
        break missingId;
      }

      id = R.id.last_name_title;
      TextView lastNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTitle == null) {
        break missingId;
      }

      id = R.id.last_name_value;
      EditText lastNameValue = ViewBindings.findChildViewById(rootView, id);
      if (lastNameValue == null) {
        break missingId;
      }

      id = R.id.lets_id;
      LinearLayout letsId = ViewBindings.findChildViewById(rootView, id);
      if (letsId == null) {
        break missingId;
      }

      id = R.id.lets_id_error;
      TextView letsIdError = ViewBindings.findChildViewById(rootView, id);
      if (letsIdError == null) {
        break missingId;
      }

      id = R.id.lets_id_title;
      TextView letsIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (letsIdTitle == null) {
        break missingId;
      }

      id = R.id.lets_id_value;
      EditText letsIdValue = ViewBindings.findChildViewById(rootView, id);
      if (letsIdValue == null) {
        break missingId;
      }

      id = R.id.marriage;
      LinearLayout marriage = ViewBindings.findChildViewById(rootView, id);
      if (marriage == null) {
        break missingId;
      }

      id = R.id.marriage_error;
      TextView marriageError = ViewBindings.findChildViewById(rootView, id);
      if (marriageError == null) {
        break missingId;
      }

      id = R.id.marriage_title;
      TextView marriageTitle = ViewBindings.findChildViewById(rootView, id);
      if (marriageTitle == null) {
        break missingId;
      }

      id = R.id.marriage_value;
      DynamicSpinner marriageValue = ViewBindings.findChildViewById(rootView, id);
      if (marriageValue == null) {
        break missingId;
      }

      id = R.id.nick_name;
      LinearLayout nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.nick_name_error;
      TextView nickNameError = ViewBindings.findChildViewById(rootView, id);
      if (nickNameError == null) {
        break missingId;
      }

      id = R.id.nick_name_title;
      TextView nickNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTitle == null) {
        break missingId;
      }

      id = R.id.nick_name_value;
      EditText nickNameValue = ViewBindings.findChildViewById(rootView, id);
      if (nickNameValue == null) {
        break missingId;
      }

      id = R.id.pet;
      LinearLayout pet = ViewBindings.findChildViewById(rootView, id);
      if (pet == null) {
        break missingId;
      }

      id = R.id.pet_error;
      TextView petError = ViewBindings.findChildViewById(rootView, id);
      if (petError == null) {
        break missingId;
      }

      id = R.id.pet_title;
      TextView petTitle = ViewBindings.findChildViewById(rootView, id);
      if (petTitle == null) {
        break missingId;
      }

      id = R.id.pet_value;
      DynamicSpinner petValue = ViewBindings.findChildViewById(rootView, id);
      if (petValue == null) {
        break missingId;
      }

      id = R.id.review_name_type;
      LinearLayout reviewNameType = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameType == null) {
        break missingId;
      }

      id = R.id.review_name_type_error;
      TextView reviewNameTypeError = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeError == null) {
        break missingId;
      }

      id = R.id.review_name_type_name;
      // The two RadioButtons and their RadioGroup are each found separately by id, not through the
      // group's own children, so each must have its own id in the layout.
      RadioButton reviewNameTypeName = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeName == null) {
        break missingId;
      }

      id = R.id.review_name_type_nickname;
      RadioButton reviewNameTypeNickname = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeNickname == null) {
        break missingId;
      }

      id = R.id.review_name_type_radio_group;
      // Found by its own id, in alphabetical position after the two buttons it is expected to
      // contain.
      RadioGroup reviewNameTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeRadioGroup == null) {
        break missingId;
      }

      id = R.id.review_name_type_title;
      TextView reviewNameTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeTitle == null) {
        break missingId;
      }

      id = R.id.review_name_type_value;
      LinearLayout reviewNameTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (reviewNameTypeValue == null) {
        break missingId;
      }

      id = R.id.save;
      // save is required like every other view, so removing it from the layout makes bind throw
      // for the whole screen.
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.select_icon;
      TextView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.select_icon_error;
      TextView selectIconError = ViewBindings.findChildViewById(rootView, id);
      if (selectIconError == null) {
        break missingId;
      }

      id = R.id.tel;
      LinearLayout tel = ViewBindings.findChildViewById(rootView, id);
      if (tel == null) {
        break missingId;
      }

      id = R.id.tel_arrow;
      ImageView telArrow = ViewBindings.findChildViewById(rootView, id);
      if (telArrow == null) {
        break missingId;
      }

      id = R.id.tel_error;
      TextView telError = ViewBindings.findChildViewById(rootView, id);
      if (telError == null) {
        break missingId;
      }

      id = R.id.tel_title;
      TextView telTitle = ViewBindings.findChildViewById(rootView, id);
      if (telTitle == null) {
        break missingId;
      }

      id = R.id.tel_value;
      TextView telValue = ViewBindings.findChildViewById(rootView, id);
      if (telValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The last lookup. Once it passes, every local holds a non-null view of the right type.
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only here, after all lookups. A root of
      // another class therefore fails with ClassCastException, not with the missing-view
      // exception. The argument order mirrors the constructor's parameter list one for one.
      return new FragmentEditProfileBinding((ConstraintLayout) rootView, address, addressArrow,
          addressError, addressTitle, addressValue, area, areaArrow, areaError, areaTitle,
          areaValue, birthday, birthdayError, birthdayTitle, birthdayValue, car, carError, carTitle,
          carValue, category, categoryArrow, categoryError, categoryTitle, categoryValue, child,
          childError, childTitle, childValue, firstName, firstNameError, firstNameKana,
          firstNameKanaError, firstNameKanaTitle, firstNameKanaValue, firstNameTitle,
          firstNameValue, gender, genderError, genderTitle, genderValue, header, icon, job, jobError,
          jobTitle, jobValue, lastName, lastNameError, lastNameKana, lastNameKanaError,
          lastNameKanaTitle, lastNameKanaValue, lastNameTitle, lastNameValue, letsId, letsIdError,
          letsIdTitle, letsIdValue, marriage, marriageError, marriageTitle, marriageValue, nickName,
          nickNameError, nickNameTitle, nickNameValue, pet, petError, petTitle, petValue,
          reviewNameType, reviewNameTypeError, reviewNameTypeName, reviewNameTypeNickname,
          reviewNameTypeRadioGroup, reviewNameTypeTitle, reviewNameTypeValue, save, selectIcon,
          selectIconError, tel, telArrow, telError, telTitle, telValue, toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name in package:type/entry form, so the message shows a readable name instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's @NonNull contract: callers never receive a binding with a null
    // field. Code that can meet a tree without these ids must catch this exception or avoid
    // calling bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
