/*
 * Lets the user edit the memo of one saved outing entry and send it to the server. The host fills
 * mOdekakeId, mTitle and mMemo before the view exists, and onViewCreated copies title and memo
 * into the fields. Pressing the register button sends only the memo text through GoOutModel. A
 * successful result is passed to GoOutTargetListFragment's listener before the screen closes.
 */
package jp.meltara.goout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.api.GoOutModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.databinding.FragmentInputMemoBinding

class EditMemoFragment : BaseFragment() {
    private var _mBinding: FragmentInputMemoBinding? = null
    private val mBinding get() = _mBinding!!
    var mListener: GoOutEditMemoListener? = null
    /**
     * When this is null the register button does nothing.
     */
    var mOdekakeId: Int? = null
    var mTitle: String? = null
    var mMemo: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _mBinding = FragmentInputMemoBinding.inflate(inflater)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mBinding.title.setText(mTitle)
        mBinding.memo.setText(mMemo)

        mBinding.btnRegist.setOnClickListener {
            // The id is read when the button is pressed, not when the view is created.
            mOdekakeId?.let { odekakeId ->
                GoOutModel.instance.editGoOutMemo(
                    requireContext(),
                    odekakeId,
                    mBinding.memo.text.toString()
                ) { result, errors ->
                    if (errors != null) {
                        showErrorMessage(errors)
                        return@editGoOutMemo
                    }

                    // Only an is_success value of 1 counts as success; anything else, including a
                    // null result or info, falls through to the generic error message.
                    if (result?.info?.is_success == 1) {
                        // A null or empty returned memo is passed on as null, so listeners see "no
                        // memo" one way only.
                        val memo = if (result?.info?.memo.isNullOrEmpty()) null else result?.info?.memo
                        // The list is notified before the isAdded check, so it updates even if
                        // this screen has already been detached.
                        GoOutTargetListFragment.mListener?.onEditMemo(odekakeId, memo)
                        // The callback can arrive after the fragment is detached, and getString or
                        // showing a message would then fail.
                        if (!isAdded) return@editGoOutMemo
                        showMessage(getString(R.string.update_success), {
                            activity?.finish()
                        })
                        return@editGoOutMemo
                    }

                    if (isAdded) showMessage(getString(R.string.other_error))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("odekakelist_memo_edit")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so that mBinding throws if it is used after the view is gone.
        _mBinding = null
    }
}
