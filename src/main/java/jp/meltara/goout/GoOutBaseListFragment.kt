/*
 * Provides the shared state and behaviour of each outing list tab: paging counters, reloading on
 * resume, and a filter spinner whose changes restart paging. Subclasses supply setEdit, reload and
 * notifyDataSetChanged, which the pager host calls.
 */
package jp.meltara.goout

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import jp.meltara.R
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility

abstract class GoOutBaseListFragment : BaseFragment() {
    var mAllCount = 0
    /**
     * mOffset and mLimit describe the next page to fetch; a filter change resets mOffset to 0 so
     * the list restarts from the first page.
     */
    var mOffset = 0
    var mLimit = 20
    protected var isReload = false
    protected var isInitSpinner = false

    abstract fun setEdit(isEdit: Boolean)
    abstract fun reload()
    abstract fun notifyDataSetChanged()

    override fun onResume() {
        super.onResume()
        // A resumed tab reloads only once a subclass has set isReload and the user is logged in.
        if (isReload) {
            if (CommonUtility.isLogin(requireContext())) {
                reload()
            }
        }
    }

    protected fun setSpinner(spinner: Spinner, items: Array<String>) {
        val adapter = ArrayAdapter<String>(requireContext(), R.layout.view_spinner_text, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        spinner
            .onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The spinner reports a selection when its adapter is first set. That first
                    // call only sets isInitSpinner, so it does not trigger a reload; each later
                    // selection resets mOffset and reloads. For example, the first callback at
                    // position 0 only flips the flag, and a later choice of position 2 reloads
                    // from offset 0.
                    if (isInitSpinner) {
                        mOffset = 0;
                        reload()
                    }

                    isInitSpinner = true
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
    }
}
