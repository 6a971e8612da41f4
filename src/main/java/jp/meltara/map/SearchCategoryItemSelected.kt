/*
 * Stores the tapped top-level category code as pending, then shows the subcategory view.
 */
package jp.meltara.map

class SearchCategoryItemSelected(private val fragment: MapSearchFragment): (String) -> Unit{
    override fun invoke(it: String) {
        fragment.mTempSelectedCategory1Cd = it
        fragment.showSearchSubCategoryView()
    }
}
