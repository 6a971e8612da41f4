/*
 * Builds the navigation action from the news list to the detail screen, passing the news ID in the
 * arguments under the key news_id.
 */
package jp.meltara.news

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.meltara.R

class NewsListFragmentDirections private constructor() {
	private data class ActionNavNewsListToDetail(val newsId: String) :
		NavDirections {
		override fun getActionId() = R.id.action_nav_news_list_to_detail

		override fun getArguments(): Bundle {
			val result = Bundle()
			result.putString("news_id", this.newsId)
			return result
		}
	}

	companion object {
		fun actionNavNewsListToDetail(newsId: String): NavDirections =
			ActionNavNewsListToDetail(newsId)
	}
}
