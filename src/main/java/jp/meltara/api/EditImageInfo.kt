/*
 * Wraps a single integer is_success value; equals, hashCode and copy come from the data class.
 */
package jp.meltara.api

data class EditImageInfo(val is_success: Int)
