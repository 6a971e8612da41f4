/*
 * Reacts to spinner selections on the profile edit screen. Two BooleanRef flags are shared with
 * whoever creates the listener, so changes to them are visible outside it. The first callback only
 * sets isInitSpinner. Later callbacks call setNoSelectView, and from the callback after isCheck is
 * first set onward, they enable or disable the save button and set its colour based on
 * fragment.checkChange().
 */
package jp.meltara.mypage

import android.view.View
import android.widget.AdapterView

import jp.meltara.R
import jp.meltara.common.DynamicArrayAdapter

import kotlin.jvm.internal.Ref

class EditProfileSpinnerListener(
    private var isInitSpinner: Ref.BooleanRef,
    private var adapter: DynamicArrayAdapter,
    private var isCheck: Ref.BooleanRef,
    private val fragment: EditProfileFragment
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if(isInitSpinner.element){
            adapter.setNoSelectView()

            // Example with both flags starting false: the first callback sets isInitSpinner. The
            // second calls setNoSelectView and sets isCheck without touching the save button. Only
            // the third and later callbacks update the save button.
            if(isCheck.element) {

                if(fragment.checkChange()) {
                    fragment.mBinding.save.isEnabled = true
                    fragment.mBinding.save.setTextColor(fragment.requireContext().getColor(R.color.mainMypageColor))
                }else{
                    fragment.mBinding.save.isEnabled = false
                    fragment.mBinding.save.setTextColor(fragment.requireContext().getColor(R.color.disableColor))
                }
            }else{
                isCheck.element = true
            }
        }else{
            isInitSpinner.element = true
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
