/*
 * Receives an outing id and its edited memo, null when empty.
 */
package jp.meltara.goout

interface GoOutEditMemoListener {
    fun onEditMemo(odekakeId: Int, memo: String?)
}
