/*
 * Carries three required navigation arguments, a flag and two string identifiers, and converts
 * them to and from a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write the
 * values under the keys is_force_main, ticket_id and product_id, and the two companion factories
 * read those same keys back, so a key renamed in one place must be renamed in all four. Both
 * factories reject a missing key or a null value with IllegalArgumentException instead of falling
 * back to a default.
 */
package jp.meltara.card

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CreditCardRegistFragmentArgs(
    val isForceMain: Boolean,
    val ticketId: String,
    val productId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("is_force_main", this.isForceMain)
        result.putString("ticket_id", this.ticketId)
        result.putString("product_id", this.productId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("is_force_main", this.isForceMain)
        result.set("ticket_id", this.ticketId)
        result.set("product_id", this.productId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreditCardRegistFragmentArgs {
            // Set before any value is read, so the bundle unparcels its contents with this class's
            // loader.
            bundle.classLoader = CreditCardRegistFragmentArgs::class.java.classLoader
            val __isForceMain : Boolean
            // getBoolean returns false for an absent key, so presence is checked first; a bundle
            // holding only ticket_id and product_id throws here instead of yielding isForceMain =
            // false.
            if (bundle.containsKey("is_force_main")) {
                __isForceMain = bundle.getBoolean("is_force_main")
            } else {
                throw IllegalArgumentException("Required argument \"is_force_main\" is missing and does not have an android:defaultValue")
            }
            val __ticketId : String?
            if (bundle.containsKey("ticket_id")) {
                __ticketId = bundle.getString("ticket_id")
                // A key that is present but holds null, as after putString("ticket_id", null),
                // passes containsKey and is rejected here instead.
                if (__ticketId == null) {
                    throw IllegalArgumentException("Argument \"ticket_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ticket_id\" is missing and does not have an android:defaultValue")
            }
            val __productId : String?
            if (bundle.containsKey("product_id")) {
                __productId = bundle.getString("product_id")
                if (__productId == null) {
                    throw IllegalArgumentException("Argument \"product_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"product_id\" is missing and does not have an android:defaultValue")
            }
            return CreditCardRegistFragmentArgs(__isForceMain, __ticketId, __productId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CreditCardRegistFragmentArgs {
            // Read as a nullable Boolean because the handle can hold null under the key; unlike
            // the Bundle path, a stored null is rejected for the flag as well.
            val __isForceMain : Boolean?
            if (savedStateHandle.contains("is_force_main")) {
                __isForceMain = savedStateHandle["is_force_main"]
                if (__isForceMain == null) {
                    throw IllegalArgumentException("Argument \"is_force_main\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"is_force_main\" is missing and does not have an android:defaultValue")
            }
            val __ticketId : String?
            if (savedStateHandle.contains("ticket_id")) {
                __ticketId = savedStateHandle["ticket_id"]
                if (__ticketId == null) {
                    throw IllegalArgumentException("Argument \"ticket_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ticket_id\" is missing and does not have an android:defaultValue")
            }
            val __productId : String?
            if (savedStateHandle.contains("product_id")) {
                __productId = savedStateHandle["product_id"]
                if (__productId == null) {
                    throw IllegalArgumentException("Argument \"product_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"product_id\" is missing and does not have an android:defaultValue")
            }
            // Every value has passed its presence and null checks by this point, so the smart-cast
            // non-null values fill the constructor.
            return CreditCardRegistFragmentArgs(__isForceMain, __ticketId, __productId)
        }
    }
}
