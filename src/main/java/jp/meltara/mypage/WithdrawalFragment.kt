/*
 * Lets a member withdraw (quit) and then resets the app to a signed-out state. A button tap shows
 * a confirm dialog. Only on OK is MemberModel.quit called. Its success message, once dismissed,
 * leads to a new app id being requested from AppIdModel, stored, followed by logout and a return
 * to the top tab. Errors in the quit step are only shown, while errors in the app id step end the
 * process once the dialog closes.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.api.AppIdModel
import jp.meltara.api.MemberModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentWithdrawalBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class WithdrawalFragment : BaseFragment() {
    private var _mBinding: FragmentWithdrawalBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, because _mBinding is null
     * there.
     */
    private val mBinding get() = _mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The click listener is bound here, so it exists only while this view does.
        _mBinding = FragmentWithdrawalBinding.inflate(inflater)
        // Inflate the layout for this fragment
        mBinding.btnWithdrawal.setOnClickListener(::onWithdrawal)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("mypage_cancel")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not retained; later mBinding reads would
        // throw.
        _mBinding = null
    }

    private fun onWithdrawal(view: View) {
        val message = getString(R.string.withdrawal_confirm)
        val ok = getString(R.string.ok)
        val cancel = getString(R.string.cancel)
        // Only a result equal to true continues; false or null leaves the screen unchanged.
        showConfirm(message, ok, cancel) { result ->
            if (result == true) {
                // Success needs both postRunnable and its info present and is_success equal to 1;
                // anything else falls to the error branches below.
                MemberModel.instance.quit(
                    requireContext()
                ) { postRunnable, errorList ->
                    dismissProgress()
                    // エラーチェック
                    if ((postRunnable != null && postRunnable.info != null)
                        && postRunnable.info.is_success == 1
                    ) {
                        // Posts the dialog to the UI thread; if the fragment has no activity at
                        // this point, nothing further happens.
                        activity?.runOnUiThread {
                            showMessage(postRunnable.info.success_msg) {
                                showProgress()
                                // A new app id is requested only after the success message is
                                // dismissed.
                                AppIdModel.instance.make(
                                    requireContext()
                                ) { postRunnable, errorList ->
                                    // 以降は複数列実行している箇所があるので、Mainスレッドで実行
                                    CoroutineScope(Dispatchers.Main).launch {
                                        dismissProgress()
                                        // エラーチェック
                                        if (postRunnable != null && postRunnable.info != null) {
                                            // The new app id is saved before logout, then the user
                                            // is sent to the tab index mapped from "top".
                                            CommonUtility.setAppId(
                                                requireContext(),
                                                postRunnable.info.app_id
                                            )
                                            CommonUtility.logout(requireContext())
                                            backToHome(CommonUtility.getTabIndex("top"))
                                        } else if (!errorList.isNullOrEmpty()) {
                                            // Unlike failures of quit, a failure here ends the
                                            // process with status 1 once the dialog closes.
                                            showErrorMessage(errorList) {
                                                // ダイアログを閉じた場合は終了する
                                                exitProcess(1)
                                            }
                                        } else {
                                            // エラーの場合は終了させる
                                            showMessage(getString(R.string.other_error)) {
                                                // ダイアログを閉じた場合も終了する
                                                exitProcess(1)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (!errorList.isNullOrEmpty()) {
                        // A failed quit only shows errors and stays on this screen, so the user
                        // can retry.
                        showErrorMessage(errorList)
                    } else {
                        showMessage(getString(R.string.other_error))
                    }
                }
            }
        }
    }
}
