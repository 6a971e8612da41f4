/*
 * Passes the selected tag string to the search fragment's setSelectTag.
 */
package jp.meltara.map

class SearchTagItemSelected(private val fragment: MapSearchFragment): (String) -> Unit{
    override fun invoke(it: String) {
        fragment.setSelectTag(it)
    }
}
