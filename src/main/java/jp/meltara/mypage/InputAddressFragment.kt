/*
 * Lets the user edit a postal address (zip, prefecture spinner, city, town, building) received as
 * navigation arguments and returns the edited values to the previous back-stack entry.
 * onCreateView inflates the binding, attaches the zip watcher and fills the spinner. onViewCreated
 * then copies the arguments into the fields and only afterwards sets isInit, so the initial zip
 * does not start a lookup. A seven-character zip triggers a geocoding lookup that fills the
 * prefecture and city, and onBackPress returns the data only when the form is entirely empty or
 * complete apart from the building name.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import jp.meltara.R
import jp.meltara.api.GoogleMapModel
import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentInputAddressBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InputAddressFragment : BaseFragment(), BackPressListener {
    // This property is only valid between onCreateView and
    // onDestroyView.
    private var _mBinding: FragmentInputAddressBinding? = null
    /**
     * Throws if read outside the view lifecycle, which is why the asynchronous callback checks
     * _mBinding instead.
     */
    private val mBinding get() = _mBinding!!
    private val mArgs by navArgs<InputAddressFragmentArgs>()
    /**
     * Stays false until onViewCreated has filled the fields, so the zip watcher ignores the
     * programmatic setText of the argument zip; it is reset whenever the view is recreated.
     */
    private var isInit: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _mBinding = FragmentInputAddressBinding.inflate(inflater)
        isInit = false

        mBinding.zipValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (isInit) {
                    val zip = mBinding.zipValue.text
                    // For example, "1234567" starts a lookup, while "12345678" falls through to
                    // the truncation branch.
                    if(zip.length == 7) {
                        showProgress()
                        GoogleMapModel.instance
                            .getAddress(requireContext(), mBinding.zipValue.text.toString()) { address, error ->
                                GlobalScope.launch(Dispatchers.Main) {
                                    dismissProgress()
                                    // The view may have been destroyed while the lookup ran;
                                    // without this check mBinding would throw.
                                    if (_mBinding == null) {
                                        return@launch
                                    }
                                    // Only the first result's components are read.
                                    if (address != null && address.results.isNotEmpty()) {
                                        val components = address.results.get(0).address_components
                                        if(components.isEmpty()){
                                            return@launch
                                        }
                                        var pref = ""
                                        var locality = ""
                                        var sublocality1 = ""
                                        var sublocality2 = ""
                                        // A component can carry several types, and a later
                                        // component of the same type overwrites an earlier one;
                                        // any type not found leaves its string empty.
                                        components.forEachIndexed { index, address_component ->
                                            address_component.types?.forEach { type ->
                                                when (type) {
                                                    "sublocality_level_2" -> {
                                                        sublocality2 =
                                                            address_component.long_name
                                                    }

                                                    "sublocality_level_1" -> {
                                                        sublocality1 =
                                                            address_component.long_name
                                                    }

                                                    "locality" -> {
                                                        locality = address_component.long_name
                                                    }

                                                    "administrative_area_level_1" -> {
                                                        pref =
                                                            address_component.long_name
                                                    }
                                                }
                                            }
                                        }
                                        // With no prefecture in the result, the spinner keeps its
                                        // current selection.
                                        if (pref.isNotEmpty()) {
                                            val prefPos =
                                                CommonUtility.getDispPrefPos(requireContext(), pref)
                                            mBinding.prefValue.setSelection(prefPos)
                                        }
                                        // Parts are joined with no separator: locality "A",
                                        // sublocality1 "B" and an empty sublocality2 give "AB".
                                        // This replaces whatever the user typed in the city field.
                                        mBinding.addressCityValue.setText(
                                            locality + sublocality1 + sublocality2
                                        )
                                    }
                                }
                            }
                    }else if(zip.length > 7){
                        // Keeps the first seven characters; the setText fires afterTextChanged
                        // again with length 7, which then starts the lookup.
                        mBinding.zipValue.setText(mBinding.zipValue.text.substring(0,7))
                    }
                }
            }
        })

        // The adapter must be set here, before onViewCreated calls setSelection on it.
        setSpinner(mBinding.prefValue, CommonUtility.getDispPrefTypeArray(requireContext()))
        (activity as? BaseActivity)?.setMListener(this)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The argument pref is turned into a prefecture value and then into a spinner position,
        // the reverse of the mapping in backWithData.
        val selectPos = CommonUtility.getDispPrefPos(
            requireContext(),
            CommonUtility.getPrefValue(requireContext(), mArgs.pref)
        )
        mBinding.zipValue.setText(mArgs.zip)
        mBinding.prefValue.setSelection(selectPos)
        mBinding.addressCityValue.setText(mArgs.addressCity)
        mBinding.addressTownValue.setText(mArgs.addressTown)
        mBinding.addressBuildValue.setText(mArgs.addressBuild)
        // From here on, edits to the zip field may trigger lookups.
        isInit = true
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("mypage_address")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not retained.
        _mBinding = null
    }

    private fun setSpinner(spinner: Spinner, items: Array<String>) {
        // The closed spinner uses a right-aligned text layout, and the open list uses the platform
        // dropdown item.
        val adapter = ArrayAdapter(requireContext(), R.layout.view_spinner_text_right, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * Returns false on every path; when leaving is allowed, navigation is done by backWithData.
     * Spinner position 0 or below counts as no prefecture chosen.
     */
    override fun onBackPress(): Boolean {
        //全て未入力か、建物名以外が全て入力済みの場合のみ戻れる
        if (mBinding.zipValue.text.isEmpty() && mBinding.prefValue.selectedItemPosition <= 0 &&
            mBinding.addressCityValue.text.isEmpty() && mBinding.addressTownValue.text.isEmpty() &&
            mBinding.addressBuildValue.text.isEmpty()
        ) {
            backWithData()
            return false
        }else if (
            mBinding.zipValue.text.isNotEmpty() && mBinding.prefValue.selectedItemPosition > 0 &&
            mBinding.addressCityValue.text.isNotEmpty() &&
            mBinding.addressTownValue.text.isNotEmpty()
        ){
            backWithData()
            return false
        }else{
            // Mixed input, such as a zip without a town, shows an error and keeps the user on this
            // screen.
            showMessage(getString(R.string.input_address_error))
        }
        return false
    }

    /**
     * Maps the spinner position to a display value and then to the stored prefecture value, writes
     * five keys to the previous entry's savedStateHandle, then pops this fragment.
     */
    fun backWithData(){
        val prefValue = CommonUtility.getPrefTypeValue(requireContext(),
            CommonUtility.getDispPrefValue(requireContext(), mBinding.prefValue.selectedItemPosition))
        // The block is deferred until the lifecycle is at least resumed; if there is no previous
        // entry the writes are skipped, but the pop still runs.
        lifecycleScope.launchWhenResumed {
            findNavController().previousBackStackEntry?.savedStateHandle?.set("zip", mBinding.zipValue.text.toString())
            findNavController().previousBackStackEntry?.savedStateHandle?.set("pref", prefValue)
            findNavController().previousBackStackEntry?.savedStateHandle?.set("address_city", mBinding.addressCityValue.text.toString())
            findNavController().previousBackStackEntry?.savedStateHandle?.set("address_town", mBinding.addressTownValue.text.toString())
            findNavController().previousBackStackEntry?.savedStateHandle?.set("address_build", mBinding.addressBuildValue.text.toString())
            findNavController().popBackStack()
        }
    }
}
