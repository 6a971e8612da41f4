/*
 * Holds article detail fields, all nullable, with body declared between html_start and html_end.
 */
package jp.meltara.api

data class ArticleAppDetailInfo (val t_article_app_id: String?, val title: String?, val html_start: String?, val body: String?, val html_end: String?, val publish_date: String?)
