/*
 * Edits the member's single shipping address: it loads the address from MemberModel, copies each
 * form field into the shared extraAddress object through text watchers, and sends that object back
 * on save. onViewCreated wires all listeners and the prefecture spinner, then calls
 * callMemberDetail. Its callback decrypts the first saved address, fills the form and finally sets
 * isInit. Until isInit is true, the postal-code lookup and the spinner listener do nothing, so
 * filling the form from saved data starts no lookup. Every edit ends in checkChange, which enables
 * the save button only when the required values are non-empty.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import jp.meltara.R
import jp.meltara.api.GoogleMapModel
import jp.meltara.api.MemberExtraAddress
import jp.meltara.api.MemberModel
import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentEditShippingAddressBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EditShippingAddressFragment : BaseFragment(), BackPressListener {
    private var _mBinding: FragmentEditShippingAddressBinding? = null
    /**
     * Throws when read while no view exists, that is before onCreateView or after onDestroyView;
     * the postal-code lookup callback checks _mBinding before touching views for this reason.
     */
    internal val mBinding get() = _mBinding!!

    /**
     * Stays false from each view creation until the member detail callback finishes, and gates the
     * postal-code lookup and the spinner selection handling.
     */
    private var isInit = false

    /**
     * Working copy of the address that every field listener writes into and that the save button
     * sends. It starts with all ten values null and is replaced as a whole in callMemberDetail.
     */
    private var extraAddress: MemberExtraAddress = MemberExtraAddress(null, null, null, null,
        null, null, null, null,
        null, null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentEditShippingAddressBinding.inflate(inflater)
        // Reset for every new view, so the new form waits for callMemberDetail before the gated
        // listeners act.
        isInit = false
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Postal-code lookup: once the field holds exactly seven characters it asks GoogleMapModel
        // for the address and fills in prefecture and city; longer input is cut back to seven.
        mBinding.zipValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!isInit) {
                    // 初期化が済んでいないときは何もしない
                    return
                }

                // Only exactly seven characters starts a lookup, so partial typing sends no
                // requests.
                if (mBinding.zipValue.text.length == 7) {
                    showProgress()
                    // The callback may arrive off the main thread, so it is moved to
                    // Dispatchers.Main before any progress dialog or view is touched.
                    GoogleMapModel.instance.getAddress(requireContext(), mBinding.zipValue.text.toString()) { it, err ->
                        GlobalScope.launch(Dispatchers.Main) {
                            dismissProgress()
                            // The user may have left the screen while the request ran; without
                            // this check mBinding would throw, or requireContext would fail on a
                            // detached fragment.
                            if (_mBinding == null || !isAdded) {
                                return@launch
                            }
                            // Only the first result is used; a null response or one with no
                            // results leaves the form unchanged.
                            if (it != null && it.results.isNotEmpty()) {
                                val components = it.results[0].address_components
                                if (components.isEmpty()) {
                                    return@launch
                                }

                                // Each part stays empty unless some component carries its type, so
                                // a missing part adds nothing to the joined city text.
                                var prefStr = ""
                                var cityStr = ""
                                var town1Str = ""
                                var town2Str = ""
                                // A component can list several types and each one is checked; if
                                // two components share a type, the later one wins. For example,
                                // locality "A", sublocality_level_1 "B" and no level 2 give the
                                // city field "AB".
                                for(component in components){
                                    if(component.types != null) {
                                        for (t in component.types) {
                                            when (t) {
                                                "administrative_area_level_1" -> {
                                                    // 都道府県
                                                    prefStr = component.long_name
                                                }
                                                "locality" -> {
                                                    // 市区町村
                                                    cityStr = component.long_name
                                                }
                                                "sublocality_level_1" -> {
                                                    // 丁目
                                                    town1Str = component.long_name
                                                }
                                                "sublocality_level_2" -> {
                                                    // 丁目以下
                                                    town2Str = component.long_name
                                                }
                                            }
                                        }
                                    }
                                }
                                // 都道府県
                                if (prefStr.isNotEmpty()) {
                                    // The prefecture name is mapped to a spinner position by
                                    // CommonUtility; when the position changes, the spinner
                                    // listener then updates pref_cd.
                                    val spinnerPos =
                                        CommonUtility.getDispPrefPos(requireContext(), prefStr)
                                    mBinding.prefValue.setSelection(spinnerPos)
                                }
                                // 市区町村
                                mBinding.addressCityValue.setText(cityStr + town1Str + town2Str)
                                checkChange()
                            }
                        }
                    }
                } else if (mBinding.zipValue.text.length > 7) {
                    // Replacing the text fires this watcher again, now with seven characters.
                    // Pasting "12345678" therefore leaves "1234567" and starts a lookup on that
                    // second pass.
                    mBinding.zipValue.setText(mBinding.zipValue.text.toString().take(7))
                    checkChange()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Each name, phone and address watcher below copies the whole field text into the matching
        // extraAddress value, so a cleared field becomes an empty string rather than null.
        mBinding.lastNameValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // These watchers are not gated by isInit. Before loading finishes they write into
                // the empty placeholder, which callMemberDetail then replaces.
                this@EditShippingAddressFragment.extraAddress.last_name = s.toString()
                checkChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mBinding.firstNameValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@EditShippingAddressFragment.extraAddress.first_name = s.toString()
                checkChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mBinding.lastNameKanaValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@EditShippingAddressFragment.extraAddress.last_name_kana = s.toString()
                checkChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mBinding.firstNameKanaValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@EditShippingAddressFragment.extraAddress.first_name_kana = s.toString()
                checkChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mBinding.telValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@EditShippingAddressFragment.extraAddress.tel = s.toString()
                checkChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // A second watcher on the same postal-code field. It records zip_cd on every change,
        // including during loading and during the seven-character truncation.
        mBinding.zipValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@EditShippingAddressFragment.extraAddress.zip_cd = s.toString()
                checkChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Gated by isInit like the postal-code lookup, so selections made while the form is still
        // being filled are not handled here.
        mBinding.prefValue.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                pos: Int,
                id: Long
            ) {
                if (!isInit) {
                    // 初期化が済んでいないときは何もしない
                    return
                }
                // Converts the spinner position to its display value and then to a prefecture
                // type, stored as a string in pref_cd; callMemberDetail does the reverse mapping
                // when loading.
                val value = CommonUtility.getDispPrefValue(requireContext(), pos)
                val valueType = CommonUtility.getPrefTypeValue(requireContext(), value)
                this@EditShippingAddressFragment.extraAddress.pref_cd = "$valueType"
                checkChange()
            }
            // Clearing pref_cd makes checkChange disable saving.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                this@EditShippingAddressFragment.extraAddress.pref_cd = null
                checkChange()
            }
        }
        mBinding.addressCityValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@EditShippingAddressFragment.extraAddress.address_city = s.toString()
                checkChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mBinding.addressTownValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@EditShippingAddressFragment.extraAddress.address_town = s.toString()
                checkChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mBinding.addressBuildValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@EditShippingAddressFragment.extraAddress.address_build = s.toString()
                checkChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Sends extraAddress as the listeners last left it; success is judged only by
        // info.is_success being 1.
        mBinding.btnSave.setOnClickListener {
            showProgress()
            // The reply is handled on the UI thread through the activity, so nothing in it runs if
            // the fragment no longer has an activity.
            MemberModel.instance.editExtraAddress(requireContext(), extraAddress) { base, error ->
                activity?.runOnUiThread {
                    dismissProgress()
                    // On success the activity is finished from the callback given to showMessage.
                    // Otherwise a non-empty server error is shown, and if there is none the
                    // generic other_error text.
                    if (base?.info?.is_success == 1) {
                        showMessage(requireActivity().getString(R.string.mypage_save)) {
                            activity?.finish()
                        }
                    } else {
                        dismissProgress()
                        if (!error.isNullOrEmpty()) {
                            showErrorMessage(error) {}
                        } else {
                            showMessage(requireActivity().getString(R.string.other_error)) {}
                        }
                    }
                }
            }
        }

        // The adapter is set before callMemberDetail runs, so the loaded prefecture can be
        // selected by position.
        setSpinner(mBinding.prefValue, CommonUtility.getDispPrefTypeArray(requireContext()))

        callMemberDetail()

    }

    /**
     * Logs the screen view on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("mypage_shipping_address")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding along with the view; later reads of mBinding throw.
        _mBinding = null
    }

    override fun onBackPress(): Boolean {
        return false
    }

    /**
     * Fetches the member detail and, on the UI thread, builds extraAddress from it, pushes each
     * value into its field, and then opens the gated listeners by setting isInit.
     */
    private fun callMemberDetail() {
        showProgress()
        MemberModel.instance.getMemberDetail(requireContext()) { base, error ->
            activity?.runOnUiThread {
                dismissProgress()
                // The !isInit check means a response arriving after loading has finished leaves
                // the user's edits alone.
                if (base?.info != null && !isInit) {
                    // 配送先情報はaddress[0]のみ扱う
                    this@EditShippingAddressFragment.extraAddress = if (!base.info?.extra_address.isNullOrEmpty()) {
                        // Each stored value is passed through CommonUtility.decrypt when present;
                        // null values stay null.
                        val a = base.info?.extra_address!![0]
                        MemberExtraAddress(
                            a.last_name?.let { CommonUtility.decrypt(it) },
                            a.first_name?.let { CommonUtility.decrypt(it) },
                            a.last_name_kana?.let { CommonUtility.decrypt(it) },
                            a.first_name_kana?.let { CommonUtility.decrypt(it) },
                            a.tel?.let { CommonUtility.decrypt(it) },
                            a.zip_cd?.let { CommonUtility.decrypt(it) },
                            a.pref_cd?.let { CommonUtility.decrypt(it) },
                            a.address_city?.let { CommonUtility.decrypt(it) },
                            a.address_town?.let { CommonUtility.decrypt(it) },
                            a.address_build?.let { CommonUtility.decrypt(it) })
                    } else {
                        MemberExtraAddress(null, null, null, null,
                            null, null, null, null,
                            null, null)
                    }
                    // ラストネーム(漢字)
                    if (extraAddress.last_name?.isNotEmpty() == true) {
                        // extraAddress has already been replaced, so the watchers fired by these
                        // setText calls write the same values back into the new object.
                        mBinding.lastNameValue.setText(extraAddress.last_name)
                    }
                    // ファーストネーム(漢字)
                    if (extraAddress.first_name?.isNotEmpty() == true) {
                        mBinding.firstNameValue.setText(extraAddress.first_name)
                    }
                    // ラストネーム(かな)
                    if (extraAddress.last_name_kana?.isNotEmpty() == true) {
                        mBinding.lastNameKanaValue.setText(extraAddress.last_name_kana)
                    }
                    // ファーストネーム(かな)
                    if (extraAddress.first_name_kana?.isNotEmpty() == true) {
                        mBinding.firstNameKanaValue.setText(extraAddress.first_name_kana)
                    }
                    // 電話番号
                    if (extraAddress.tel?.isNotEmpty() == true) {
                        mBinding.telValue.setText(extraAddress.tel)
                    }
                    // 郵便番号
                    if (extraAddress.zip_cd?.isNotEmpty() == true) {
                        // Setting the saved postal code starts no lookup, because isInit is still
                        // false here.
                        mBinding.zipValue.setText(extraAddress.zip_cd)
                    }
                    // 都道府県
                    if (extraAddress.pref_cd?.startsWith("pref") == true) {
                        // 頭にprefが付与されている場合は取り去る
                        extraAddress.pref_cd = extraAddress.pref_cd!!.drop(4)
                    }
                    // After any "pref" prefix has been dropped ("pref13" becomes "13"), the code
                    // is parsed as an Int, mapped to its prefecture value and then to a spinner
                    // position.
                    extraAddress.pref_cd?.let {
                        if (it.isNotEmpty()) {
                            val valueStr = CommonUtility.getPrefValue(requireContext(), it.toInt())
                            val spinnerPos = CommonUtility.getDispPrefPos(requireContext(), valueStr)
                            mBinding.prefValue.setSelection(spinnerPos)
                        }
                    }
                    // 市区町村・ビル名
                    if (extraAddress.address_city?.isNotEmpty() == true) {
                        mBinding.addressCityValue.setText(extraAddress.address_city)
                    }
                    // 番地・建物ビル名
                    if (extraAddress.address_town?.isNotEmpty() == true) {
                        mBinding.addressTownValue.setText(extraAddress.address_town)
                    }
                    // 部屋番号等
                    if (extraAddress.address_build?.isNotEmpty() == true) {
                        mBinding.addressBuildValue.setText(extraAddress.address_build)
                    }
                }
                // This also runs when the response has no info. In that case extraAddress keeps
                // its earlier value, or the empty placeholder on first load.
                checkChange()

                // Set last, after all fields are filled, so the gated listeners ignore the changes
                // made during loading.
                isInit = true
            }
        }
    }

    /**
     * The closed spinner uses the right-aligned text layout, and the opened list uses the platform
     * dropdown item layout.
     */
    private fun setSpinner(spinner: Spinner, items: Array<String>){
        val adapter = ArrayAdapter(requireContext(), R.layout.view_spinner_text_right, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * Checks the required values in order and stops at the first null or empty one, leaving saving
     * disabled. address_build is not checked, so the room or building line is optional.
     */
    internal fun checkChange(){
        // ラストネーム(漢字)
        if (extraAddress.last_name.isNullOrEmpty()) {
            mBinding.btnSave.isEnabled = false
            return
        }
        // ファーストネーム(漢字)
        if (extraAddress.first_name.isNullOrEmpty()) {
            mBinding.btnSave.isEnabled = false
            return
        }
        // ラストネーム(ふりがな)
        if (extraAddress.last_name_kana.isNullOrEmpty()) {
            mBinding.btnSave.isEnabled = false
            return
        }
        // ファーストネーム(ふりがな)
        if (extraAddress.first_name_kana.isNullOrEmpty()) {
            mBinding.btnSave.isEnabled = false
            return
        }
        // 電話番号
        if (extraAddress.tel.isNullOrEmpty()) {
            mBinding.btnSave.isEnabled = false
            return
        }
        // 郵便番号
        if (extraAddress.zip_cd.isNullOrEmpty()) {
            mBinding.btnSave.isEnabled = false
            return
        }
        // 都道府県
        if (extraAddress.pref_cd.isNullOrEmpty()) {
            mBinding.btnSave.isEnabled = false
            return
        }
        // 市区町村・ビル名
        if (extraAddress.address_city.isNullOrEmpty()) {
            mBinding.btnSave.isEnabled = false
            return
        }
        // 番地・建物ビル名
        if (extraAddress.address_town.isNullOrEmpty()) {
            mBinding.btnSave.isEnabled = false
            return
        }
        // Reached only when all nine checked values are non-empty.
        mBinding.btnSave.isEnabled = true
    }

}
