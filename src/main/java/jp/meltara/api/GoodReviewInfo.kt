/*
 * Review result flags, both nullable when absent from the response.
 */
package jp.meltara.api

data class GoodReviewInfo (
  val is_success: Int?,
  val exec_type: Int?
)
