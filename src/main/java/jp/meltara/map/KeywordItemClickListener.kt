/*
 * Handles a tap on a keyword search result. It toggles the tapped entry and unchecks the rest of
 * its group, where the three category types form one group and every other type forms the other.
 * It then refreshes the list and enables the search button only while some entry is checked.
 */
package jp.meltara.map

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The adapter is read through element at click time, so it may be assigned after this listener is
 * built.
 */
class KeywordItemClickListener(private val fragment: MapSearchFragment, private val adapter: Ref.ObjectRef<KeywordSearchAdapter>): KeywordSearchAdapter.OnItemClickListener {
    override fun onItemClickListener(view: View,
                                     position: Int,
                                     type: KeywordType,
                                     cd: String
    ) {
        // Selection is single-choice within each group. The other group's entries keep their
        // state, so one category and one other keyword can be checked together.
        when(type){
            KeywordType.CATEGORY1, KeywordType.CATEGORY2, KeywordType.CATEGORY3 ->{
                fragment.mKeywordResultList.filter { keyword -> (
                        keyword.type == KeywordType.CATEGORY1
                                || keyword.type == KeywordType.CATEGORY2
                                || keyword.type == KeywordType.CATEGORY3) }
                        ?.forEach {
                            // Tapping a checked entry unchecks it, which leaves its group empty.
                            // Matching uses cd alone, so entries sharing a cd toggle together.
                            if(it.cd == cd){
                                it.isChecked = !it.isChecked
                            }
                            else{
                                it.isChecked = false
                            }
                        }
            }
            else ->{
                fragment.mKeywordResultList.filter { keyword -> (
                        keyword.type != KeywordType.CATEGORY1
                                && keyword.type != KeywordType.CATEGORY2
                                && keyword.type != KeywordType.CATEGORY3) }
                        ?.forEach {
                            if(it.cd == cd){
                                it.isChecked = !it.isChecked
                            }
                            else{
                                it.isChecked = false
                            }
                        }
            }
        }

        adapter.element.notifyDataSetChanged()

        // The button starts disabled and is re-enabled if any entry in either group is checked; an
        // empty list leaves it disabled.
        fragment.mBinding.btnSearch.isEnabled = false
        fragment.mKeywordResultList.forEach {
            if(it.isChecked){
                fragment.mBinding.btnSearch.isEnabled = true
            }
        }
    }
}
