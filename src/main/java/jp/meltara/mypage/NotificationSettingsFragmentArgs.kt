/*
 * Holds one required boolean argument, mailF, and writes it to or reads it from a Bundle or
 * SavedStateHandle under the same key, so the receiving screen gets back what the caller packed.
 * Both readers throw when the value is absent instead of using a default.
 */
package jp.meltara.mypage

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NotificationSettingsFragmentArgs(
    val mailF: Boolean
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("mailF", this.mailF)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same "mailF" key as toBundle, so fromSavedStateHandle reads back exactly this
        // value.
        result.set("mailF", this.mailF)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationSettingsFragmentArgs {
            bundle.classLoader = NotificationSettingsFragmentArgs::class.java.classLoader
            val __mailF : Boolean
            // A missing key throws because getBoolean alone would silently return false and hide
            // the absent argument.
            if (bundle.containsKey("mailF")) {
                __mailF = bundle.getBoolean("mailF")
            } else {
                throw IllegalArgumentException("Required argument \"mailF\" is missing and does not have an android:defaultValue")
            }
            return NotificationSettingsFragmentArgs(__mailF)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NotificationSettingsFragmentArgs {
            val __mailF : Boolean?
            if (savedStateHandle.contains("mailF")) {
                __mailF = savedStateHandle["mailF"]
                // A key stored with a null value still counts as present, so null is rejected
                // separately before it reaches the non-null Boolean field.
                if (__mailF == null) {
                    throw IllegalArgumentException("Argument \"mailF\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mailF\" is missing and does not have an android:defaultValue")
            }
            return NotificationSettingsFragmentArgs(__mailF)
        }
    }
}
