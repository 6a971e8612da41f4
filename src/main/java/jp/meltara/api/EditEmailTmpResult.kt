/*
 * Bundles a Result, a mutable Error list, and nullable App and EditEmailTmpInfo values; info must
 * be null-checked before use.
 */
package jp.meltara.api

data class EditEmailTmpResult(val result: Result,val error: MutableList<Error>,val app: App?,val info: EditEmailTmpInfo?)
