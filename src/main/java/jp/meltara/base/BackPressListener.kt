/*
 * Declares a single callback, onBackPress, whose implementers return a Boolean result.
 */
package jp.meltara.base

interface BackPressListener {
    fun onBackPress() : Boolean
}
