/*
 * Groups a Result, a read-only Error list, and nullable App and EditPasswordInfo values.
 */
package jp.meltara.api

data class EditPasswordResult(val result: Result,val error: List<Error>,val app: App?,val info: EditPasswordInfo?)
