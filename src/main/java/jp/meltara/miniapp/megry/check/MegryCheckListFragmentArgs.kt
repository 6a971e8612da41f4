/*
 * Carries one navigation argument, the stamp rally spot id, and converts it to and from a Bundle
 * or a SavedStateHandle under the key "stamprally_spot_id". Both readers throw
 * IllegalArgumentException when the key is absent, because the argument has no default.
 */
package jp.meltara.miniapp.megry.check

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MegryCheckListFragmentArgs(
  val stamprallySpotId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("stamprally_spot_id", this.stamprallySpotId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("stamprally_spot_id", this.stamprallySpotId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MegryCheckListFragmentArgs {
      bundle.setClassLoader(MegryCheckListFragmentArgs::class.java.classLoader)
      val __stamprallySpotId : Int
      // Bundle.getInt returns 0 for a missing key, so containsKey is what separates an absent
      // argument from a real 0.
      if (bundle.containsKey("stamprally_spot_id")) {
        __stamprallySpotId = bundle.getInt("stamprally_spot_id")
      } else {
        throw IllegalArgumentException("Required argument \"stamprally_spot_id\" is missing and does not have an android:defaultValue")
      }
      return MegryCheckListFragmentArgs(__stamprallySpotId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        MegryCheckListFragmentArgs {
      val __stamprallySpotId : Int?
      if (savedStateHandle.contains("stamprally_spot_id")) {
        // The value is read as Int?, so a key that is present but null is rejected, since the
        // field cannot hold null.
        __stamprallySpotId = savedStateHandle["stamprally_spot_id"]
        if (__stamprallySpotId == null) {
          throw IllegalArgumentException("Argument \"stamprally_spot_id\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"stamprally_spot_id\" is missing and does not have an android:defaultValue")
      }
      return MegryCheckListFragmentArgs(__stamprallySpotId)
    }
  }
}
