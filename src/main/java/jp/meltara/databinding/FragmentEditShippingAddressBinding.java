/*
 * Gives typed access to 37 views with ids in the fragment_edit_shipping_address layout, plus its
 * ConstraintLayout root. Most are grouped as a LinearLayout row, a title TextView and an input
 * EditText; four name groups also have an error TextView, and one group uses a Spinner for input.
 * The others are a save Button, a header RelativeLayout and a CommonToolbar. Each inflate method
 * builds the tree and calls bind, which looks up every view by id in a fixed order and either
 * returns a fully populated binding or throws naming the first id not found. The private
 * constructor is reached only from bind after every lookup succeeds.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentEditShippingAddressBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is typed as ConstraintLayout because bind casts
   * the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Row container for the address_build group. The row, its title and its value are each looked up
   * separately by id, so bind never checks that the title and value actually sit inside this row;
   * the same holds for every group below.
   */
  @NonNull
  public final LinearLayout addressBuild;

  @NonNull
  public final TextView addressBuildTitle;

  @NonNull
  public final EditText addressBuildValue;

  @NonNull
  public final LinearLayout addressCity;

  @NonNull
  public final TextView addressCityTitle;

  @NonNull
  public final EditText addressCityValue;

  @NonNull
  public final LinearLayout addressTown;

  @NonNull
  public final TextView addressTownTitle;

  @NonNull
  public final EditText addressTownValue;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout firstName;

  /**
   * One of exactly four error TextViews. Only the first_name, first_name_kana, last_name and
   * last_name_kana groups have one; every other group has just a row, a title and an input.
   */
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
  public final RelativeLayout header;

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

  @NonNull
  public final LinearLayout pref;

  @NonNull
  public final TextView prefTitle;

  /**
   * The only input in this binding typed as Spinner rather than EditText, so code reading the pref
   * group works with the Spinner's selection instead of editable text.
   */
  @NonNull
  public final Spinner prefValue;

  @NonNull
  public final LinearLayout tel;

  @NonNull
  public final TextView telTitle;

  @NonNull
  public final EditText telValue;

  /**
   * CommonToolbar is a project view class. bind fails with a ClassCastException, not the
   * missing-id exception, if the view with id toolbar is of some other class.
   */
  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final LinearLayout zip;

  @NonNull
  public final TextView zipTitle;

  @NonNull
  public final EditText zipValue;

  /**
   * Private, so the only way to get an instance is through bind, which passes only views it has
   * checked for null. Parameters follow the same alphabetical-by-id order as the fields, and a new
   * view must be added to the fields, this list and the call in bind together.
   */
  private FragmentEditShippingAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addressBuild, @NonNull TextView addressBuildTitle,
      @NonNull EditText addressBuildValue, @NonNull LinearLayout addressCity,
      @NonNull TextView addressCityTitle, @NonNull EditText addressCityValue,
      @NonNull LinearLayout addressTown, @NonNull TextView addressTownTitle,
      @NonNull EditText addressTownValue, @NonNull Button btnSave, @NonNull LinearLayout firstName,
      @NonNull TextView firstNameError, @NonNull LinearLayout firstNameKana,
      @NonNull TextView firstNameKanaError, @NonNull TextView firstNameKanaTitle,
      @NonNull EditText firstNameKanaValue, @NonNull TextView firstNameTitle,
      @NonNull EditText firstNameValue, @NonNull RelativeLayout header,
      @NonNull LinearLayout lastName, @NonNull TextView lastNameError,
      @NonNull LinearLayout lastNameKana, @NonNull TextView lastNameKanaError,
      @NonNull TextView lastNameKanaTitle, @NonNull EditText lastNameKanaValue,
      @NonNull TextView lastNameTitle, @NonNull EditText lastNameValue, @NonNull LinearLayout pref,
      @NonNull TextView prefTitle, @NonNull Spinner prefValue, @NonNull LinearLayout tel,
      @NonNull TextView telTitle, @NonNull EditText telValue, @NonNull CommonToolbar toolbar,
      @NonNull LinearLayout zip, @NonNull TextView zipTitle, @NonNull EditText zipValue) {
    this.rootView = rootView;
    this.addressBuild = addressBuild;
    this.addressBuildTitle = addressBuildTitle;
    this.addressBuildValue = addressBuildValue;
    this.addressCity = addressCity;
    this.addressCityTitle = addressCityTitle;
    this.addressCityValue = addressCityValue;
    this.addressTown = addressTown;
    this.addressTownTitle = addressTownTitle;
    this.addressTownValue = addressTownValue;
    this.btnSave = btnSave;
    this.firstName = firstName;
    this.firstNameError = firstNameError;
    this.firstNameKana = firstNameKana;
    this.firstNameKanaError = firstNameKanaError;
    this.firstNameKanaTitle = firstNameKanaTitle;
    this.firstNameKanaValue = firstNameKanaValue;
    this.firstNameTitle = firstNameTitle;
    this.firstNameValue = firstNameValue;
    this.header = header;
    this.lastName = lastName;
    this.lastNameError = lastNameError;
    this.lastNameKana = lastNameKana;
    this.lastNameKanaError = lastNameKanaError;
    this.lastNameKanaTitle = lastNameKanaTitle;
    this.lastNameKanaValue = lastNameKanaValue;
    this.lastNameTitle = lastNameTitle;
    this.lastNameValue = lastNameValue;
    this.pref = pref;
    this.prefTitle = prefTitle;
    this.prefValue = prefValue;
    this.tel = tel;
    this.telTitle = telTitle;
    this.telValue = telValue;
    this.toolbar = toolbar;
    this.zip = zip;
    this.zipTitle = zipTitle;
    this.zipValue = zipValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only provides
    // layout params for the root; attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_edit_shipping_address, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent whenever attachToParent is true. The single-argument
      // inflate always passes null and false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditShippingAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so when a break leaves the block, id still
      // holds the one that was not found. Example: if address_build and address_build_title are
      // present but address_build_value is missing, the third step breaks with id equal to
      // R.id.address_build_value, and that name ends up in the exception message.
      id = R.id.address_build;
      // The lookup searches the children of rootView and their descendants, so a view whose id
      // sits on the root itself is not found here and is reported as missing.
      LinearLayout addressBuild = ViewBindings.findChildViewById(rootView, id);
      if (addressBuild == null) {
        break missingId;
      }

      id = R.id.address_build_title;
      TextView addressBuildTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressBuildTitle == null) {
        break missingId;
      }

      id = R.id.address_build_value;
      EditText addressBuildValue = ViewBindings.findChildViewById(rootView, id);
      if (addressBuildValue == null) {
        break missingId;
      }

      id = R.id.address_city;
      LinearLayout addressCity = ViewBindings.findChildViewById(rootView, id);
      if (addressCity == null) {
        break missingId;
      }

      id = R.id.address_city_title;
      TextView addressCityTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressCityTitle == null) {
        break missingId;
      }

      id = R.id.address_city_value;
      EditText addressCityValue = ViewBindings.findChildViewById(rootView, id);
      if (addressCityValue == null) {
        break missingId;
      }

      id = R.id.address_town;
      LinearLayout addressTown = ViewBindings.findChildViewById(rootView, id);
      if (addressTown == null) {
        break missingId;
      }

      id = R.id.address_town_title;
      TextView addressTownTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTownTitle == null) {
        break missingId;
      }

      id = R.id.address_town_value;
      EditText addressTownValue = ViewBindings.findChildViewById(rootView, id);
      if (addressTownValue == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id name, not in layout order. When several views are
      // missing, only the alphabetically first one is reported, and restoring it can bring out the
      // next.
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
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

      // The generic lookup casts to the declared type, so a header view of a class other than
      // RelativeLayout throws ClassCastException at this assignment rather than taking the
      // missing-id path.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.pref;
      LinearLayout pref = ViewBindings.findChildViewById(rootView, id);
      if (pref == null) {
        break missingId;
      }

      id = R.id.pref_title;
      TextView prefTitle = ViewBindings.findChildViewById(rootView, id);
      if (prefTitle == null) {
        break missingId;
      }

      id = R.id.pref_value;
      // The value is assigned to a Spinner variable; a layout that puts an EditText under
      // pref_value would fail here with ClassCastException instead of being reported as missing.
      Spinner prefValue = ViewBindings.findChildViewById(rootView, id);
      if (prefValue == null) {
        break missingId;
      }

      id = R.id.tel;
      LinearLayout tel = ViewBindings.findChildViewById(rootView, id);
      if (tel == null) {
        break missingId;
      }

      id = R.id.tel_title;
      TextView telTitle = ViewBindings.findChildViewById(rootView, id);
      if (telTitle == null) {
        break missingId;
      }

      id = R.id.tel_value;
      EditText telValue = ViewBindings.findChildViewById(rootView, id);
      if (telValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The same unchecked cast applies to the project's CommonToolbar type, so the view under
      // toolbar must be that class or a subclass of it.
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zip;
      LinearLayout zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zip_title;
      TextView zipTitle = ViewBindings.findChildViewById(rootView, id);
      if (zipTitle == null) {
        break missingId;
      }

      // This is the last of the 37 checks; getting past it means every field given to the
      // constructor is non-null.
      id = R.id.zip_value;
      EditText zipValue = ViewBindings.findChildViewById(rootView, id);
      if (zipValue == null) {
        break missingId;
      }

      // Reached only when all 37 lookups succeeded. The cast of rootView to ConstraintLayout
      // throws ClassCastException if bind is given a tree whose root is another class.
      return new FragmentEditShippingAddressBinding((ConstraintLayout) rootView, addressBuild,
          addressBuildTitle, addressBuildValue, addressCity, addressCityTitle, addressCityValue,
          addressTown, addressTownTitle, addressTownValue, btnSave, firstName, firstNameError,
          firstNameKana, firstNameKanaError, firstNameKanaTitle, firstNameKanaValue, firstNameTitle,
          firstNameValue, header, lastName, lastNameError, lastNameKana, lastNameKanaError,
          lastNameKanaTitle, lastNameKanaValue, lastNameTitle, lastNameValue, pref, prefTitle,
          prefValue, tel, telTitle, telValue, toolbar, zip, zipTitle, zipValue);
    }
    // Converts the id left by the failed step into its full resource name, in package:type/entry
    // form, so the NullPointerException message names the view. For example, if only the last
    // lookup failed, the message names the zip_value entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
