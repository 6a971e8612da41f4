/*
 * Inflates the address entry layout and binds seventeen child views: a header, a toolbar, and five
 * rows (zip, pref, address_town, address_city, address_build). Each row is a LinearLayout
 * container, a TextView title and a value input. Four of the value inputs are EditTexts, while
 * pref_value is a Spinner. Both inflate overloads go through bind, which checks every child in a
 * fixed order and throws naming the first missing one, so a binding exists only when all seventeen
 * were found.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentInputAddressBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The row containers (addressBuild, addressCity, addressTown, pref, zip) are parents of their
   * title and value views. Hiding a container with setVisibility hides the whole row, yet the
   * title and value fields still refer to the same child views.
   */
  public final LinearLayout addressBuild;

  public final TextView addressBuildTitle;

  public final EditText addressBuildValue;

  public final LinearLayout addressCity;

  public final TextView addressCityTitle;

  public final EditText addressCityValue;

  public final LinearLayout addressTown;

  public final TextView addressTownTitle;

  public final EditText addressTownValue;

  public final RelativeLayout header;

  public final LinearLayout pref;

  public final TextView prefTitle;

  /**
   * prefValue is a Spinner rather than an EditText, so its content is read through the Spinner's
   * selection methods, not getText.
   */
  public final Spinner prefValue;

  public final CommonToolbar toolbar;

  public final LinearLayout zip;

  public final TextView zipTitle;

  public final EditText zipValue;

  /**
   * Parameters are in alphabetical order by field name and must match the argument order in bind.
   * Swapping two arguments of the same type, such as addressCityValue and addressTownValue, would
   * still compile but bind the wrong views.
   */
  private FragmentInputAddressBinding(ConstraintLayout rootView, LinearLayout addressBuild,
      TextView addressBuildTitle, EditText addressBuildValue, LinearLayout addressCity,
      TextView addressCityTitle, EditText addressCityValue, LinearLayout addressTown,
      TextView addressTownTitle, EditText addressTownValue, RelativeLayout header, LinearLayout pref,
      TextView prefTitle, Spinner prefValue, CommonToolbar toolbar, LinearLayout zip,
      TextView zipTitle, EditText zipValue) {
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
    this.header = header;
    this.pref = pref;
    this.prefTitle = prefTitle;
    this.prefValue = prefValue;
    this.toolbar = toolbar;
    this.zip = zip;
    this.zipTitle = zipTitle;
    this.zipValue = zipValue;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentInputAddressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInputAddressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters. When asked,
    // addView below attaches the root, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_input_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInputAddressBinding bind(View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // Lookups follow the same alphabetical order as the fields. For example, if zip_title is
    // missing, all fifteen earlier lookups succeed and id ends as R.id.zip_title. zip_value is
    // then never checked, and the message carries the resource name of zip_title.
    missingId: {
      id = R.id.address_build;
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

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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
      Spinner prefValue = ViewBindings.findChildViewById(rootView, id);
      if (prefValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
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

      id = R.id.zip_value;
      EditText zipValue = ViewBindings.findChildViewById(rootView, id);
      if (zipValue == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameter order. The cast requires the
      // layout's root to be a ConstraintLayout, or ClassCastException is thrown.
      return new FragmentInputAddressBinding((ConstraintLayout) rootView, addressBuild,
          addressBuildTitle, addressBuildValue, addressCity, addressCityTitle, addressCityValue,
          addressTown, addressTownTitle, addressTownValue, header, pref, prefTitle, prefValue,
          toolbar, zip, zipTitle, zipValue);
    }
    // getResourceName resolves the ID to its full package:type/entry name. It throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
