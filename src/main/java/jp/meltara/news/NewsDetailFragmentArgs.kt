/*
 * Carries the single required news_id string for NewsDetailFragment and converts it to and from a
 * Bundle or a SavedStateHandle under the key "news_id". Both readers throw
 * IllegalArgumentException on a missing key and on a null value, so an instance built by either
 * one always holds a non-null id.
 */
package jp.meltara.news

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NewsDetailFragmentArgs(
    val newsId: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // This key matches what fromBundle reads and what NewsDetailActivity reads from its
        // intent.
        result.putString("news_id", this.newsId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("news_id", this.newsId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsDetailFragmentArgs {
            bundle.classLoader = NewsDetailFragmentArgs::class.java.classLoader
            val __newsId : String?
            if (bundle.containsKey("news_id")) {
                __newsId = bundle.getString("news_id")
                if (__newsId == null) {
                    throw IllegalArgumentException("Argument \"news_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"news_id\" is missing and does not have an android:defaultValue")
            }
            // The smart cast to String holds here because both null paths have already thrown.
            return NewsDetailFragmentArgs(__newsId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                NewsDetailFragmentArgs {
            val __newsId : String?
            if (savedStateHandle.contains("news_id")) {
                __newsId = savedStateHandle["news_id"]
                if (__newsId == null) {
                    throw IllegalArgumentException("Argument \"news_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"news_id\" is missing and does not have an android:defaultValue")
            }
            return NewsDetailFragmentArgs(__newsId)
        }
    }
}
