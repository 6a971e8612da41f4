/*
 * Loads and lists the check points of the stamp rally chosen in MegryHomeActivity, with a header
 * showing the user's stamp progress. onCreateView, pull-to-refresh and onResume (when isUpdate is
 * set) all call reload, which checks location permission and, if it is granted, waits for a stored
 * last location before calling callGetCheckPointList with or without coordinates.
 * callGetCheckPointList posts to the main thread, asks StamprallyModel for the list, and fills the
 * header, mTargetList and a new TargetListAdapter from the response. Because these callbacks can
 * run after the view is gone, they test _mBinding or context first; onDestroyView nulls the
 * binding for that reason.
 */
package jp.meltara.miniapp.megry.check

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import jp.meltara.R
import jp.meltara.api.CheckPointData
import jp.meltara.api.StamprallyModel
import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.LocationManager
import jp.meltara.databinding.MegryFragmentCheckListBinding
import jp.meltara.miniapp.common.MiniAppBaseFragment
import jp.meltara.miniapp.megry.home.MegryHomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MegryCheckListFragment : MiniAppBaseFragment(), BackPressListener {

    companion object {

        /**
         * Shared by every instance of the fragment; each new view resets it to false.
         */
        var isInit = false
    }

    private var _mBinding: MegryFragmentCheckListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so async callbacks check
     * _mBinding or context before using it.
     */
    internal val mBinding get() = _mBinding!!

    /**
     * When true at onResume, it is cleared and one reload runs.
     */
    var isUpdate: Boolean = false

    /**
     * The list handed to TargetListAdapter; each successful response clears and refills this same
     * instance.
     */
    internal var mTargetList: MutableList<CheckPointData> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _mBinding = MegryFragmentCheckListBinding.inflate(inflater)

        isInit = false

        // Stays hidden until a response shows the user has joined the rally.
        mBinding.stampInfo.visibility = View.GONE

        val itemDecoration = DividerItemDecoration(
            activity, LinearLayoutManager(activity).orientation
        )
        mBinding.mapListView.addItemDecoration(itemDecoration)

        this.reload()

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as? BaseActivity)?.setMListener(this)

        // Pull-to-refresh reruns the whole permission, location and fetch sequence.
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            this.reload()
        }

    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView(
            MegryHomeActivity.selected_stamprally_id?.let { "megry_map_list_$it" }
                ?: "megry_map_list"
        )
        if (isUpdate) {
            isUpdate = false
            this.reload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding lets pending callbacks see that the view is gone.
        this._mBinding = null
    }

    fun reload() {
        showProgress()
        LocationManager.checkPermission(activity as? BaseActivity) { isGranted ->
            if (activity == null) {
                _mBinding?.swipeRefreshLayout?.isRefreshing = false
                dismissProgress()
                return@checkPermission
            }
            if (isGranted) {
                // Each non-null location passed to this callback is saved before it is read back
                // below.
                LocationManager.startLocationUpdate(activity as BaseActivity, true) {
                    if (it != null) {
                        activity?.let { activity ->
                            CommonUtility.saveLastLocation(
                                activity.applicationContext, it
                            )
                        }
                    }

                    // Reads the stored last location, not it, so an earlier saved fix is still
                    // used when this update brings none; requireContext throws once detached, and
                    // that is caught and treated as no location.
                    val location =
                        try {
                            CommonUtility.getLastLocation(requireContext())
                        } catch (ex: Exception) {
                            null
                        }

                    // Updates are stopped only once a location is known; otherwise the list is
                    // fetched without coordinates and updates are left running.
                    if (location != null) {
                        LocationManager.stopLocationUpdate()
                        callGetCheckPointList(
                            lat = location.latitude,
                            lon = location.longitude
                        )
                    } else {
                        callGetCheckPointList()
                    }

                }
            } else {
                callGetCheckPointList()
            }
        }
    }

    fun callGetCheckPointList(lat: Double? = null, lon: Double? = null) {
        // Posts the body to the main thread, whichever thread calls this, because it touches
        // views.
        Handler(Looper.getMainLooper()).post {
            if (context == null) {
                dismissProgress()
                return@post
            }
            showProgress()
            mBinding.stampInfo.visibility = View.GONE

            // When no rally is selected, id 0 is sent.
            StamprallyModel.getInstance().getCheckPointList(
                requireContext(),
                MegryHomeActivity.selected_stamprally_id ?: 0,
                lat, lon
            ) { data, errors ->
                GlobalScope.launch(Dispatchers.Main) {
                    // If the view was destroyed while the request ran, only the progress indicator
                    // is dismissed.
                    if (_mBinding == null) {
                        dismissProgress()
                        return@launch
                    }

                    mBinding.swipeRefreshLayout.isRefreshing = false
                    dismissProgress()
                    // The title is set before the error check, so a null response leaves the title
                    // empty.
                    mBinding.title.text = data?.info?.stamprally_name
                    // Counts show only when join_f is 1, and a missing count shows the unknown
                    // text; for example, acquired null and all 10 show unknown and 10.
                    if (data?.info?.join_f == 1) {
                        mBinding.stampCount.text =
                            data.info?.acquired_stamp_count?.toString()
                                ?: getString(R.string.megry_stamp_unknown)
                        mBinding.stampCountMax.text =
                            data.info?.all_stamp_count?.toString()
                                ?: getString(R.string.megry_stamp_unknown)
                        mBinding.stampInfo.visibility = View.VISIBLE
                    } else {
                        mBinding.stampInfo.visibility = View.GONE
                    }
                    // A null response shows the generic other_error text, and a non-empty error
                    // field shows that server message.
                    if (data == null || !data.error.isNullOrEmpty()) {
                        if (data != null && !data.error.isNullOrEmpty()) {
                            showErrorMessage(data.error)
                        } else {
                            showMessage(getString(R.string.other_error))
                        }
                    } else {
                        this@MegryCheckListFragment.mTargetList.clear()
                        if (!data.info?.list.isNullOrEmpty()) {
                            data.info?.list?.forEach {
                                this@MegryCheckListFragment.mTargetList.add(it)
                            }
                        }

                        // A new adapter is built on each load, with stamp_get_range defaulting to
                        // 50 and open_status to 0; if the context is gone the adapter becomes
                        // null.
                        mBinding.mapListView.adapter =
                            context?.let {
                                TargetListAdapter(
                                    activity as BaseActivity,
                                    this@MegryCheckListFragment,
                                    this@MegryCheckListFragment.mTargetList,
                                    data.info?.join_f == 1,
                                    data.info?.stamp_get_range ?: 50,
                                    data.info?.open_status ?: 0
                                )
                            }
                        mBinding.mapListView.layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                        // An empty list after a successful response shows a no_result toast.
                        if (this@MegryCheckListFragment.mTargetList.isEmpty()) {
                            val msg = activity?.getString(R.string.no_result) ?: ""
                            showToast(msg)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPress(): Boolean {
        // Resets the remembered tab to -1 when back is pressed, then returns false.
        MegryHomeActivity.tabResId = -1
        return false
    }
}
