/*
 * Has the same shape as the email results, but its error list is a read-only List, not a
 * MutableList.
 */
package jp.meltara.api

data class EditImageResult(val result: Result,val error: List<Error>,val app: App?,val info: EditImageInfo?)
