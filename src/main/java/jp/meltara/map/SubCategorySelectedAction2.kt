/*
 * Records the chosen category code and optional subcategory code as pending on the search
 * fragment, then applies them through setSelectSubCategory.
 */
package jp.meltara.map

class SubCategorySelectedAction2(private val fragment: MapSearchFragment): (String, String?) -> Unit {
    override fun invoke(category1Cd: String, category2Cd: String?) {
        fragment.mTempSelectedCategory1Cd = category1Cd
        fragment.mTempSelectedCategory2Cd = category2Cd
        fragment.setSelectSubCategory()
    }
}
