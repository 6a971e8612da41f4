package jp.meltara.common

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The keys "title" and "url" match OtherFragmentDirections and the mini-app's bundle. A missing
 * key throws, which CommonWebViewWithHeaderFragment catches when it is shown without arguments.
 */
data class CommonWebViewWithHeaderFragmentArgs(
    val title: String,
    val url: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommonWebViewWithHeaderFragmentArgs {
            bundle.classLoader = CommonWebViewWithHeaderFragmentArgs::class.java.classLoader
            return CommonWebViewWithHeaderFragmentArgs(
                requiredString(bundle, "title"),
                requiredString(bundle, "url")
            )
        }

        private fun requiredString(bundle: Bundle, key: String): String {
            if (!bundle.containsKey(key)) {
                throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
            }
            return bundle.getString(key)
                ?: throw IllegalArgumentException("Argument \"$key\" is marked as non-null but was passed a null value.")
        }
    }
}
