/*
 * Groups a Result, a mutable Error list, and nullable App and EditPasswordTmpInfo values.
 */
package jp.meltara.api

data class EditPasswordTmpResult(val result: Result,val error: MutableList<Error>,val app: App?,val info: EditPasswordTmpInfo?)
