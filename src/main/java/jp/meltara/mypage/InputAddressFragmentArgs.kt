/*
 * Carries five address values as navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle. The writers store each property under a fixed key ("zip", "pref",
 * "address_city", "address_town", "address_build"), and the readers look up the same keys, so a
 * renamed key on one side breaks the round trip. Both readers require every key to be present and,
 * for the strings, non-null. They check in the order zip, pref, city, town, build and throw
 * IllegalArgumentException at the first failure. No argument has a default value.
 */
package jp.meltara.mypage

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Kotlin properties use camelCase, while the stored keys use snake_case, as in addressCity under
 * "address_city".
 */
data class InputAddressFragmentArgs(
  val zip: String,
  val pref: Int,
  val addressCity: String,
  val addressTown: String,
  val addressBuild: String
) : NavArgs {
  /**
   * Builds a new Bundle each call. Strings go in with putString and pref with putInt, matching the
   * getString and getInt calls in fromBundle.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("zip", this.zip)
    result.putInt("pref", this.pref)
    result.putString("address_city", this.addressCity)
    result.putString("address_town", this.addressTown)
    result.putString("address_build", this.addressBuild)
    return result
  }

  /**
   * Same five keys as toBundle, so fromSavedStateHandle can read what this writes.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("zip", this.zip)
    result.set("pref", this.pref)
    result.set("address_city", this.addressCity)
    result.set("address_town", this.addressTown)
    result.set("address_build", this.addressBuild)
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): InputAddressFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(InputAddressFragmentArgs::class.java.getClassLoader())
      val __zip : String?
      if (bundle.containsKey("zip")) {
        __zip = bundle.getString("zip")
        // A key can be present with an explicit null value, so presence and null are checked as
        // separate errors with different messages.
        if (__zip == null) {
          throw IllegalArgumentException("Argument \"zip\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"zip\" is missing and does not have an android:defaultValue")
      }
      val __pref : Int
      // No null check is needed here. Bundle.getInt returns an Int, and it gives 0 rather than
      // throwing when the stored value is not an int.
      if (bundle.containsKey("pref")) {
        __pref = bundle.getInt("pref")
      } else {
        throw IllegalArgumentException("Required argument \"pref\" is missing and does not have an android:defaultValue")
      }
      val __addressCity : String?
      if (bundle.containsKey("address_city")) {
        __addressCity = bundle.getString("address_city")
        if (__addressCity == null) {
          throw IllegalArgumentException("Argument \"address_city\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address_city\" is missing and does not have an android:defaultValue")
      }
      val __addressTown : String?
      if (bundle.containsKey("address_town")) {
        __addressTown = bundle.getString("address_town")
        if (__addressTown == null) {
          throw IllegalArgumentException("Argument \"address_town\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address_town\" is missing and does not have an android:defaultValue")
      }
      val __addressBuild : String?
      if (bundle.containsKey("address_build")) {
        __addressBuild = bundle.getString("address_build")
        if (__addressBuild == null) {
          throw IllegalArgumentException("Argument \"address_build\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address_build\" is missing and does not have an android:defaultValue")
      }
      // Reached only when all five values passed their checks, so the nullable locals are
      // smart-cast to non-null.
      return InputAddressFragmentArgs(__zip, __pref, __addressCity, __addressTown, __addressBuild)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InputAddressFragmentArgs {
      // Unlike fromBundle, this path sets no class loader and reads values through
      // SavedStateHandle's generic get.
      val __zip : String?
      if (savedStateHandle.contains("zip")) {
        __zip = savedStateHandle["zip"]
        if (__zip == null) {
          throw IllegalArgumentException("Argument \"zip\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"zip\" is missing and does not have an android:defaultValue")
      }
      // Declared as Int? because the handle's get returns a nullable value. An explicit null for
      // pref is rejected here, whereas the Bundle path would yield 0.
      val __pref : Int?
      if (savedStateHandle.contains("pref")) {
        __pref = savedStateHandle["pref"]
        if (__pref == null) {
          throw IllegalArgumentException("Argument \"pref\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pref\" is missing and does not have an android:defaultValue")
      }
      val __addressCity : String?
      if (savedStateHandle.contains("address_city")) {
        __addressCity = savedStateHandle["address_city"]
        if (__addressCity == null) {
          throw IllegalArgumentException("Argument \"address_city\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address_city\" is missing and does not have an android:defaultValue")
      }
      val __addressTown : String?
      if (savedStateHandle.contains("address_town")) {
        __addressTown = savedStateHandle["address_town"]
        if (__addressTown == null) {
          throw IllegalArgumentException("Argument \"address_town\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address_town\" is missing and does not have an android:defaultValue")
      }
      val __addressBuild : String?
      if (savedStateHandle.contains("address_build")) {
        __addressBuild = savedStateHandle["address_build"]
        if (__addressBuild == null) {
          throw IllegalArgumentException("Argument \"address_build\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address_build\" is missing and does not have an android:defaultValue")
      }
      // Same constructor order as fromBundle: zip, pref, city, town, build.
      return InputAddressFragmentArgs(__zip, __pref, __addressCity, __addressTown, __addressBuild)
    }
  }
}
