/*
 * Callback that list pages use to ask their host to fetch and hand out the news data again.
 */
package jp.meltara.news

interface NewsListener {

	fun reloadNews()
}
