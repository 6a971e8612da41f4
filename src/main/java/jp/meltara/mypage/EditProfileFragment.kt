/*
 * Lets a member view and edit their profile: it loads the member detail from the server, fills the
 * form, enables the save button only while the form differs from what was loaded, and on save
 * sends the changes through a chain of server calls. mBeforeData is the loaded baseline that
 * checkChange and callEditBase compare against. The address and phone values are kept in fields
 * and come back from sub-screens through the back-stack saved state. Before moving to those
 * sub-screens, setTargetData stores the form in mTargetData, and loadTargetData puts it back once
 * the view is rebuilt. Saving runs onSave, then editImage (only when the icon changed), then
 * callEditBase, then edit (only when a field changed), then callEditArea, editArea and finally
 * editCategory.
 */
package jp.meltara.mypage

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import java.text.SimpleDateFormat
import java.util.Calendar
import jp.meltara.R
import jp.meltara.api.Error
import jp.meltara.api.MemberDetailInfo
import jp.meltara.api.MemberModel
import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.DynamicArrayAdapter
import jp.meltara.common.DynamicSpinner
import jp.meltara.databinding.FragmentEditProfileBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Registers itself with BaseActivity as the back-press listener, so onBackPress below can ask for
 * confirmation before edits are discarded.
 */
class EditProfileFragment : BaseFragment(), BackPressListener {

    /**
     * The binding exists only between onCreateView and onDestroyView. Reading mBinding outside
     * that window throws, which is why the delayed restore in loadTargetData checks _mBinding
     * first.
     */
    private var _mBinding: FragmentEditProfileBinding? = null
    val mBinding get() = _mBinding!!

    /**
     * Ensures the text watchers are added only once to the current set of views. onDestroyView
     * resets it so the next inflated view gets its own watchers.
     */
    private var isSetListener = false;

    /**
     * Holds the form inputs captured by setTargetData just before navigating to the address or
     * phone screen, with spinner positions already turned into 1-based codes. loadTargetData uses
     * it once and then sets it back to null.
     */
    private var mTargetData : TargetMemberInfo? = null
    /**
     * The member detail from the first successful load. Several of its string fields go through
     * CommonUtility.decrypt before they are compared with the form.
     */
    private var mBeforeData : MemberDetailInfo? = null
    /**
     * Both flags are set when the server already holds a gender or birthdate. onResume then
     * reapplies the "unchangeable" title suffix and disables the control on a rebuilt view.
     */
    private var isUnchangeableGender = false
    private var isUnchangeableBirthday = false
    /**
     * Kept in "yyyy/MM/dd" form, for example "1995/01/01", because both the date picker and the
     * comparison in checkChange use that form.
     */
    private var mBirthdate:String? = null

    /**
     * The address parts and phone number come from the server load and are replaced by the values
     * the sub-screens post under the saved-state keys zip, pref, address_city, address_town,
     * address_build and tel.
     */
    private var mZipCd: String? = null
    private var mPrefCd: Int? = null
    private var mAddressCity: String? = null
    private var mAddressTown: String? = null
    private var mAddressBuild: String? = null
    private var mTel: String? = null

    /**
     * A newly chosen icon. In onResume and onSave it takes precedence over the server image_url.
     */
    var mIconBitmap: Bitmap? = null
    /**
     * When true, the icon chooser gets no delete action, onResume skips loading the server image,
     * and onSave passes the flag to editImage.
     */
    var isDeleteIcon = false
    /**
     * Area and category names joined with "/", used only for display in onResume.
     */
    var mArea: String? = null
    var mCategory: String? = null

    /**
     * Set only by the date picker. onBackPress counts it as an edit even when checkChange returns
     * false.
     */
    var isChange = false
    /**
     * False until the first member detail has been applied. It is kept across view re-creation, so
     * callMemberDetail is not repeated, and it is set to false again while a delayed restore is
     * pending.
     */
    var isInit = false
    /**
     * True while callMemberDetail fills the form, so the radio group listener does not re-evaluate
     * the save state part-way through.
     */
    var isIgnoreChange = false

    /**
     * Area and category codes. They are sent as the "select" extra to the chooser activities and
     * as the full lists to editArea and editCategory.
     */
    var mAreaList: MutableList<String> = mutableListOf<String>()
    var mCategoryList: MutableList<String> = mutableListOf<String>()

    companion object
    {
        // Request codes that let the activity-result handling tell the icon, area and category
        // pickers apart.
        internal val READ_REQUEST_CODE: Int = 10001;
        internal val AREA_REQUEST_CODE: Int = 10002;
        internal val CATEGORY_REQUEST_CODE: Int = 10003;
    }

    /**
     * Wires every control on each new view. Only the first creation fetches the member detail;
     * later creations depend on loadTargetData and onResume to restore state.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _mBinding = FragmentEditProfileBinding.inflate(inflater)

        // Save starts disabled. Only the checkChange-driven listeners, the restore in
        // loadTargetData or a date choice enable it.
        mBinding.save.isEnabled = false
        mBinding.save.setTextColor(this.requireContext().getColor(R.color.disableColor))
        mBinding.save.setOnClickListener {

            onSave(it)

        }

        // With no pending form snapshot, this is not a return from a sub-screen, so a deletion
        // marked earlier is cleared.
        if(mTargetData == null) {
            isDeleteIcon = false
        }
        mBinding.selectIcon.setOnClickListener {

            // The icon chooser needs a BaseActivity. Once the icon is already marked for deletion,
            // a null delete action is passed.
            val baseActivity = activity as? BaseActivity
            if(baseActivity != null) {
                var deleteAction: (() -> Unit)? = null
                if(isDeleteIcon == false){
                    deleteAction = DeleteIconAction(this)
                }
                CommonUtility.showIconSelect(baseActivity, SelectIconAction(this, it), deleteAction)
            }

        }

        // Re-checks the form against the baseline whenever the review-name choice changes, and
        // turns save on or off to match.
        mBinding.reviewNameTypeRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            if(isIgnoreChange == false) {
                if (checkChange()) {
                    mBinding.save.isEnabled = true
                    mBinding.save.setTextColor(this.requireContext().getColor(R.color.mainMypageColor))
                } else {
                    mBinding.save.isEnabled = false
                    mBinding.save.setTextColor(
                        this.requireContext().getColor(R.color.disableColor)
                    )
                }
            }
        }

        mBinding.area.setOnClickListener {
            onArea(it)
        }

        mBinding.category.setOnClickListener {
            onCategory(it)
        }

        mBinding.address.setOnClickListener {
            onAddress(it)
        }

        mBinding.tel.setOnClickListener {
            onTel(it)
        }

        // Each spinner gets its hint entry. Spinner positions start at 0 while the server type
        // codes start at 1, so position + 1 is the code everywhere below.
        setSpinner(mBinding.genderValue, CommonUtility.getGenderTypeArray(this.requireContext(), true))
        setSpinner(mBinding.jobValue, CommonUtility.getJobTypeArray(this.requireContext(), true))
        setSpinner(mBinding.marriageValue, CommonUtility.getMarriageTypeArray(this.requireContext(), true))
        setSpinner(mBinding.childValue, CommonUtility.getChildTypeArray(this.requireContext(), true))
        setSpinner(mBinding.petValue, CommonUtility.getPetTypeArray(this.requireContext(), true))
        setSpinner(mBinding.carValue, CommonUtility.getCarTypeArray(this.requireContext(), true))

        mBinding.birthday.setOnClickListener {
            showDatePicker()
        }

        // isInit outlives the view, so returning from a sub-screen does not fetch again or
        // overwrite edits that are in progress.
        if(isInit == false) {
            callMemberDetail()
        }

        (activity as? BaseActivity)?.setMListener(this)

        // The logged-in check only decides whether CommonUtility's shared mPage and mPageId are
        // cleared.
        if(CommonUtility.isLogin(this.requireContext())) {
            CommonUtility.mPage = null
            CommonUtility.mPageId = null
        }

        return mBinding.root
    }

    /**
     * The address and phone screens post results to this back-stack entry's saved state. The
     * observers are tied to viewLifecycleOwner, so they end with the view, and loadTargetData then
     * restores any snapshot of the form.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each observer only stores its value. The address and phone text is redrawn from these
        // fields in onResume.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<String>("zip")?.observe(viewLifecycleOwner, ProfileChangeObserver {
                mZipCd = it as String?
            })
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Int>("pref")?.observe(viewLifecycleOwner, ProfileChangeObserver {
                mPrefCd = it as Int?
            })
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<String>("address_city")?.observe(viewLifecycleOwner, ProfileChangeObserver {
                mAddressCity = it as String?
            })
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<String>("address_town")?.observe(viewLifecycleOwner, ProfileChangeObserver {
                mAddressTown = it as String?
            })
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<String>("address_build")?.observe(viewLifecycleOwner, ProfileChangeObserver {
                mAddressBuild = it as String?
            })
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<String>("tel")?.observe(viewLifecycleOwner, ProfileChangeObserver {
                mTel = it as String?
            })

        loadTargetData()
    }

    /**
     * Redraws every field-derived label, because values may have changed while another screen or
     * activity was in front.
     */
    override fun onResume() {
        super.onResume()

        (activity as? BaseActivity)?.setSkipBack(true)
        (activity as? BaseActivity)?.logScreenView("mypage_account")

        mBinding.addressValue.text = createAddressStr()
        mBinding.telValue.text = mTel
        mBinding.areaValue.text = mArea
        mBinding.categoryValue.text = mCategory

        // A stored "//" is shown as blank. Otherwise "1995/01/01" is shown as "1995年01月01日".
        mBinding.birthdayValue.text = if (mBirthdate == "//" ) ""
                                        else CommonUtility.convertDateStr(mBirthdate?:"","yyyy/MM/dd", "yyyy年MM月dd日")

        // A locally chosen bitmap wins. Without one, the server image is loaded unless deletion is
        // marked; with deletion marked and no bitmap, the icon view is not touched here.
        mIconBitmap?.let {
            CommonUtility.setCornerRadiusImage(
                this.requireContext(),
                it,
                mBinding.icon,
                CommonUtility.dpToPx(50, this.requireContext())
            )
        } ?: run {

            if(isDeleteIcon == false) {
                var imageUrl = mBeforeData?.image_url
                imageUrl?.let {
                    CommonUtility.setCornerRadiusImageFromUrl(
                        this.requireContext(),
                        it,
                        mBinding.icon,
                        CommonUtility.dpToPx(50, this.requireContext()),
                        true
                    )
                }
            }

        }

        // A rebuilt view has the plain layout title again. The endsWith check keeps the suffix
        // from being added twice when onResume runs repeatedly.
        if(isUnchangeableGender == true) {
            if (!mBinding.genderTitle.text.endsWith(requireActivity().getString(R.string.edit_profile_unchangeable))) {
                mBinding.genderTitle.text = mBinding.genderTitle.text.toString() + requireActivity().getString(R.string.edit_profile_unchangeable)
                mBinding.genderValue.isEnabled = false
            }
        }

        if(isUnchangeableBirthday == true) {
            if (!mBinding.birthdayTitle.text.endsWith(requireActivity().getString(R.string.edit_profile_unchangeable))) {
                mBinding.birthdayTitle.text = mBinding.birthdayTitle.text.toString() + requireActivity().getString(R.string.edit_profile_unchangeable)
                mBinding.birthday.isEnabled = false
            }
        }
    }

    /**
     * Fetches the member detail and applies it on the UI thread. Baseline, icon, names, spinners
     * and birthdate are applied only when isInit is false. The area and category lists, the
     * address parts and the phone number are rebuilt from every response.
     */
    fun callMemberDetail() {

        showProgress()

        isIgnoreChange = true
        MemberModel.instance.getMemberDetail(this.requireContext()) { result, error ->
            val info = result?.info

            // The callback goes through the activity, so nothing is applied if the fragment has no
            // activity by then.
            this.activity?.runOnUiThread {
                dismissProgress()

                // Clearing the lists first keeps a second load from adding the same codes twice.
                mAreaList.clear()
                mCategoryList.clear()

                var area = ""
                var category = ""

                // When info is null, the area and category stay empty and the address block below
                // still runs, giving "" for each part.
                info?.let { res ->

                    if(isInit == false) {

                        // The baseline is taken only from the first load, so checkChange keeps
                        // comparing against what the server originally returned.
                        mBeforeData = res

                        val imageUrl = info.image_url
                        if (imageUrl != null && imageUrl.length > 0) {
                            CommonUtility.setCornerRadiusImageFromUrl(
                                this.requireContext(),
                                imageUrl,
                                mBinding.icon,
                                CommonUtility.dpToPx(50, this.requireContext()),
                                true
                            )
                        } else {
                            mBinding.icon.setImageResource(R.drawable.ic_icon_default)
                        }

                        // An existing lets_id locks the field and switches to the "rested" title.
                        // Without one, the field stays editable.
                        if (info.lets_id?.length ?: 0 > 0) {
                            mBinding.letsIdTitle.text =
                                requireActivity().getString(R.string.edit_profile_lets_id_rested)
                            mBinding.letsIdValue.setText(info.lets_id.toString())
                            mBinding.letsIdValue.isEnabled = false
                        } else {
                            mBinding.letsIdTitle.text =
                                requireActivity().getString(R.string.edit_profile_lets_id)
                            mBinding.letsIdValue.isEnabled = true
                        }

                        // Code 1 selects the real-name button and code 2 the nickname button. Any
                        // other value, or null, leaves both unchecked.
                        when (info.review_name_type) {
                            1 -> mBinding.reviewNameTypeRadioGroup.check(R.id.review_name_type_name)
                            2 -> mBinding.reviewNameTypeRadioGroup.check(R.id.review_name_type_nickname)
                            else -> mBinding.reviewNameTypeRadioGroup.clearCheck()
                        }

                        if (info.nick_name?.length ?: 0 > 0) {
                            mBinding.nickNameValue.setText(info.nick_name.toString())
                        }

                        // The gender string goes through decrypt and is parsed as an Int. For
                        // example, g = 2 selects position 1 and locks the spinner. A null,
                        // non-numeric or non-positive value leaves the spinner unlocked, and
                        // exceptions are swallowed.
                        info.gender_type?.let {
                            if (it.length > 0) {
                                try {
                                    val g = CommonUtility.decrypt(it)?.toInt() ?: -1
                                    if (g > 0) {

                                        mBinding.genderValue.setSelection(g - 1)

                                        if (!mBinding.genderTitle.text.endsWith(requireActivity().getString(R.string.edit_profile_unchangeable))) {
                                            isUnchangeableGender = true
                                            mBinding.genderTitle.text = mBinding.genderTitle.text.toString() + requireActivity().getString(R.string.edit_profile_unchangeable)

                                        }
                                        mBinding.genderValue.isEnabled = false
                                    }

                                } catch (e: Exception) {

                                }

                            }
                        }

                        // job_type is a plain Int; null or 0 leaves the hint selected.
                        var j: Int = info.job_type ?: -1
                        if (j > 0) {

                            mBinding.jobValue.setSelection(j - 1)
                        }

                        // The birthdate goes through decrypt and is parsed as yyyy/MM/dd. If it
                        // parses, the control is locked and the unchangeable suffix is added;
                        // otherwise the label is cleared.
                        info.birthdate?.let {
                            if (it.length > 0) {
                                var bd = CommonUtility.decrypt(it)

                                val sdf = SimpleDateFormat("yyyy/MM/dd")
                                val date = runCatching {
                                    sdf.parse(bd)
                                }.getOrNull()

                                if (date != null) {

                                    mBinding.birthday.isEnabled = false
                                    mBinding.birthdayValue.text =
                                        CommonUtility.convertDateStr(
                                            bd ?: "",
                                            "yyyy/MM/dd",
                                            "yyyy年MM月dd日"
                                        )

                                    if (!mBinding.birthdayTitle.text.endsWith(
                                            requireActivity().getString(
                                                R.string.edit_profile_unchangeable
                                            )
                                        )
                                    ) {
                                        isUnchangeableBirthday = true
                                        mBinding.birthdayTitle.text = mBinding.birthdayTitle.text.toString() + requireActivity().getString(R.string.edit_profile_unchangeable)

                                    }
                                    mBinding.birthday.isEnabled = false

                                } else {
                                    mBinding.birthdayValue.text = ""
                                    mBirthdate = ""
                                }

                                mBirthdate = bd

                            }
                        }

                        // One variable, m, is reused for the marriage, child, pet and car codes,
                        // with the same rule of code minus 1 for the position and a missing or 0
                        // code leaving the hint.
                        var m: Int = info.marriage_type ?: -1
                        if (m > 0) {

                            mBinding.marriageValue.setSelection(m - 1)
                        }
                        m = info.child_type ?: -1
                        if (m > 0) {

                            mBinding.childValue.setSelection(m - 1)
                        }
                        m = info.pet_type ?: -1
                        if (m > 0) {

                            mBinding.petValue.setSelection(m - 1)
                        }
                        m = info.car_type ?: -1
                        if (m > 0) {

                            mBinding.carValue.setSelection(m - 1)
                        }

                        // The name fields go through decrypt before display. Null or empty server
                        // values leave the field's current text in place.
                        if (info.last_name?.length ?: 0 > 0) {

                            mBinding.lastNameValue.setText(
                                CommonUtility.decrypt(info.last_name).toString()
                            )
                        }
                        if (info.first_name?.length ?: 0 > 0) {

                            mBinding.firstNameValue.setText(
                                CommonUtility.decrypt(info.first_name).toString()
                            )
                        }


                        if (info.last_name_kana?.length ?: 0 > 0) {

                            mBinding.lastNameKanaValue.setText(
                                CommonUtility.decrypt(info.last_name_kana).toString()
                            )
                        }
                        if (info.first_name_kana?.length ?: 0 > 0) {

                            mBinding.firstNameKanaValue.setText(
                                CommonUtility.decrypt(info.first_name_kana).toString()
                            )
                        }

                        // Watchers are attached once per view. After a view recreation,
                        // loadTargetData attaches them.
                        setTextChangedListeners()

                    }

                    // Codes are collected and names joined. For example, items with names A and B
                    // give "A/B". The separator is added before each item once the text is
                    // non-empty, even when that item's name is null.
                    info.area?.let {
                        for (item in it) {

                            item.cd?.let {
                                mAreaList.add(it)
                            }

                            if (area.length > 0) {
                                area += "/"
                            }
                            item.name?.let {
                                area += it
                            }
                        }
                    }

                    info.category?.let {
                        for (item in it) {

                            item.cd_1?.let {
                                mCategoryList.add(it)
                            }

                            if (category.length > 0) {
                                category += "/"
                            }
                            item.name_1?.let {
                                category += it
                            }
                        }
                    }

                }

                // Each address part becomes "" when the result is null or the field is missing,
                // the decrypt output or "" when present, and null if decrypt throws.
                mZipCd = if (result != null) {
                                try {
                                    info?.zip_cd?.let {
                                        CommonUtility.decrypt(it) ?: ""
                                    } ?: ""
                                } catch (e: Exception) {
                                    null
                                }
                            } else ""

                // The prefecture is decrypt output parsed as an Int, 0 when missing, and null on
                // any exception such as a non-numeric value. createAddressStr treats 0 and null
                // the same way.
                mPrefCd = try {
                                result?.let {
                                    info?.pref_cd?.let {
                                        CommonUtility.decrypt(it)?.toInt()
                                    } ?: 0
                                } ?: 0
                            } catch (e: Exception) {
                                null
                            }

                mAddressCity = if (result != null) {
                                        try {
                                            info?.address_city?.let {
                                                CommonUtility.decrypt(it) ?: ""
                                            } ?: ""
                                        } catch (e: Exception) {
                                            null
                                        }
                                    } else ""

                mAddressTown = if (result != null) {
                    try {
                        info?.address_town?.let {
                            CommonUtility.decrypt(it) ?: ""
                        } ?: ""
                    } catch (e: Exception) {
                        null
                    }
                } else ""

                mAddressBuild = if (result != null) {
                    try {
                        info?.address_build?.let {
                            CommonUtility.decrypt(it) ?: ""
                        } ?: ""
                    } catch (e: Exception) {
                        null
                    }
                } else ""

                mBinding.addressValue.text = createAddressStr()

                mTel = if (result != null) {
                            try {
                                info?.tel?.let {
                                    CommonUtility.decrypt(it) ?: ""
                                } ?: ""
                            } catch (e: Exception) {
                                null
                            }
                        } else ""

                mBinding.telValue.text = mTel

                mBinding.areaValue.text = area
                mBinding.categoryValue.text = category

                mArea = area
                mCategory = category

                // From here on, view re-creation skips the fetch, and the radio listener resumes
                // its checks.
                isInit = true

                isIgnoreChange = false

            }
        }
    }

    /**
     * Builds the one-line address. For example, zip "1000001", a valid prefecture, city "X", town
     * "Y" and building "Z" give "〒1000001 " + prefecture name + "XY Z". Missing parts add nothing.
     */
    private fun createAddressStr() : String {

        var zip = if((mZipCd?.length?:0) > 0) "〒" + mZipCd + " " else ""
        var pref = if(mPrefCd != null && mPrefCd != 0) {
            CommonUtility.getPrefValue(this.requireContext(), mPrefCd ?: 0)
        } else  {
            ""
        }
        var city = mAddressCity ?: ""
        var town = mAddressTown ?: ""
        var build = if((mAddressBuild?.length?:0) > 0) " " + mAddressBuild  else ""

        return zip + pref + city + town + build
    }

    /**
     * Both callMemberDetail and the delayed restore call this, and the flag makes sure only the
     * first call adds watchers to a given view.
     */
    private fun setTextChangedListeners() {
        if (isSetListener == false) {
            isSetListener = true

            mBinding.letsIdValue.addTextChangedListener(SaveEnableWatcher(this))
            mBinding.nickNameValue.addTextChangedListener(ChangeCheckWatcher(this))
            mBinding.lastNameValue.addTextChangedListener(ChangeCheckWatcherB(this))
            mBinding.firstNameValue.addTextChangedListener(ChangeCheckWatcherC(this))
            mBinding.lastNameKanaValue.addTextChangedListener(SaveEnableWatcherB(this))
            mBinding.firstNameKanaValue.addTextChangedListener(SaveEnableWatcherC(this))
        }
    }

    /**
     * Drops the view binding, and resets the flag because the next view will have no watchers.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _mBinding = null
        isSetListener = false
    }

    /**
     * Starts from the stored birthdate when it splits into three numeric parts. For example,
     * "1988/07/15" gives year 1988, month index 6 and day 15, since DatePickerDialog counts months
     * from 0. Anything else falls back to 1995-01-01.
     */
    private fun showDatePicker() {
        // 現在の日付が指定されていれば、それを初期値とする
        val parts = (mBirthdate ?: "").split("/")

        var year = 1995
        var month = 0
        var day = 1
        val c = Calendar.getInstance()

        if(parts.size == 3) {
            runCatching {

                year = parts[CommonConst.BIRTHDAY_YEAR].toInt()
                month = parts[CommonConst.BIRTHDAY_MONTH].toInt() - 1
                day = parts[CommonConst.BIRTHDAY_DAY].toInt()

            }.onFailure {
                year = 1995
                month = 0
                day = 1
            }
        } else {
            year = 1995
            month = 0
            day = 1
        }

        // The chosen date is written back as zero-padded yyyy/MM/dd with the month shifted back up
        // by 1. Save is enabled directly, without calling checkChange.
        val dialog = DatePickerDialog(
            this.requireContext(),
            R.style.DatePickerDialog_Spinner,
            { view, y, m, d ->
                // 選択された日付を文字列として取得
                mBirthdate = String.format("%04d/%02d/%02d", y, m + 1, d)
                mBinding.birthdayValue.text = CommonUtility.convertDateStr(
                    mBirthdate ?: "",
                    "yyyy/MM/dd",
                    "yyyy年MM月dd日"
                )

                isChange = true

                mBinding.save.isEnabled = true
                mBinding.save.setTextColor(this.requireContext().getColor(R.color.mainMypageColor))

            }, year, month, day
        )
        // Dates after the moment the dialog opens cannot be picked.
        dialog.datePicker.maxDate = c.getTimeInMillis() // 現在の日付より先は選べないようにする
        dialog.show()
    }

    /**
     * Each call builds a new adapter and new Ref boxes, so the listener's state starts fresh.
     * Calling it again on a spinner resets its selection to the hint.
     */
    private fun setSpinner(spinner: DynamicSpinner,
                           items:Array<String>
    ) {

        var adapter = DynamicArrayAdapter(this.requireContext(), R.layout.view_spinner_text_right, items, getString(R.string.select))
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.setAdapter(adapter)

        // Ref.BooleanRef is a mutable boolean box. The listener holds these boxes and can change
        // them across its callbacks.
        var isInit = Ref.BooleanRef()
        var isHideHint = Ref.BooleanRef()
        spinner.setOnItemSelectedListener(EditProfileSpinnerListener(isInit, adapter, isHideHint, this))

    }

    /**
     * Result handling is moved to a coroutine on the main dispatcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        GlobalScope.launch(Dispatchers.Main) {
            handleActivityResult(requestCode, resultCode, data)
        }
    }

    fun onSelectIcon(view:View) {

        var intent:Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent = Intent(MediaStore.ACTION_PICK_IMAGES)
        } else {
            intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
        }
        startActivityForResult(intent, READ_REQUEST_CODE)
    }

    /**
     * The current area codes are sent so the chooser can show them as selected.
     */
    private fun onArea(view:View) {

        var intent = Intent(
            this.activity,
            SelectAreaActivity::class.java
        )
        intent.putExtra("select", mAreaList.toTypedArray())
        startActivityForResult(intent, AREA_REQUEST_CODE)
    }

    private fun onCategory(view:View) {

        var intent = Intent(
            this.activity,
            SelectCategoryActivity::class.java
        )
        intent.putExtra("select", mCategoryList.toTypedArray())
        startActivityForResult(intent, CATEGORY_REQUEST_CODE)

    }

    /**
     * The form is captured first, because navigating replaces this view and loadTargetData
     * restores from the capture. The directions carry the current address, with null turned into
     * "" or 0. Which NavHost is used depends on the host activity.
     */
    private fun onAddress(view:View) {

        setTargetData()

        val directions = EditProfileFragmentDirections.actionNavMypageEditToInputAddress(
            mZipCd?:"", mPrefCd?:0, mAddressCity?:"", mAddressTown?:"", mAddressBuild?:""
        )

        if(activity is EditProfileActivity) {
            val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment_edit_profile)
            var navhost = fragment as? NavHostFragment
            var navController = navhost?.navController
            navController?.navigate(directions)
        } else {
            val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
            var navhost = fragment as? NavHostFragment
            var navController = navhost?.navController
            navController?.navigate(directions)
        }

    }

    /**
     * The same capture-then-navigate sequence, but without arguments. The phone screen returns its
     * value under the "tel" key.
     */
    private fun onTel(view:View) {

        setTargetData()

        val directions = EditProfileFragmentDirections.actionNavMypageEditToEditTel()

        if(activity is EditProfileActivity) {
            val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment_edit_profile)
            var navhost = fragment as? NavHostFragment
            var navController = navhost?.navController
            navController?.navigate(directions)
        } else {
            val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
            var navhost = fragment as? NavHostFragment
            var navController = navhost?.navController
            navController?.navigate(directions)
        }

    }

    /**
     * Turns spinner positions into codes by adding 1, for example position 2 into code 3. A
     * negative position, meaning nothing selected, stays negative, so loadTargetData resets that
     * spinner instead of selecting an item.
     */
    private fun setTargetData() {

        var genderType = mBinding.genderValue.getSelectedPosition()
        genderType = if(genderType >= 0) genderType + 1 else genderType

        var jobType = mBinding.jobValue.getSelectedPosition()
        jobType = if(jobType >= 0) jobType + 1 else jobType

        var marriageType = mBinding.marriageValue.getSelectedPosition()
        marriageType = if(marriageType >= 0) marriageType + 1 else marriageType

        var childType = mBinding.childValue.getSelectedPosition()
        childType = if(childType >= 0) childType + 1 else childType

        var petType = mBinding.petValue.getSelectedPosition()
        petType = if(petType >= 0) petType + 1 else petType

        var carType = mBinding.carValue.getSelectedPosition()
        carType = if(carType >= 0) carType + 1 else carType

        mTargetData = TargetMemberInfo(
            mBinding.letsIdValue.text.toString(),
            mBinding.nickNameValue.text.toString(),
            mBinding.lastNameValue.text.toString(),
            mBinding.firstNameValue.text.toString(),
            mBinding.lastNameKanaValue.text.toString(),
            mBinding.firstNameKanaValue.text.toString(),
            genderType, jobType, marriageType, childType, petType, carType,
            getReviewNameTypeValue(mBinding.reviewNameTypeRadioGroup.checkedRadioButtonId)
            )

    }

    /**
     * Does nothing without a snapshot. Otherwise, after a 1000 ms delay on the main looper, it
     * writes the snapshot back into the view, attaches the watchers, clears the snapshot and
     * recomputes the save state.
     */
    private fun loadTargetData() {

        mTargetData?.let {

            showProgress()
            // isInit stays false while the delayed restore is pending. It is set back to true
            // after the fields are filled, or when the view is already gone by then.
            isInit = false

            Handler(Looper.getMainLooper()).postDelayed({

                // The view may be destroyed during the delay. In that case it only restores isInit
                // and hides the progress indicator, and the snapshot is kept.
                if(_mBinding == null) {
                    isInit = true
                    dismissProgress()
                    return@postDelayed
                }

                // The lets_id lock follows the server baseline, not the snapshot, because the
                // snapshot holds only the text.
                mBinding.letsIdValue.setText(mTargetData?.lets_id)

                if(mBeforeData?.lets_id?.length ?: 0 > 0) {

                    mBinding.letsIdTitle.text = requireActivity().getString(R.string.edit_profile_lets_id_rested)
                    mBinding.letsIdValue.isEnabled = false

                } else {

                    mBinding.letsIdTitle.text = requireActivity().getString(R.string.edit_profile_lets_id)
                    mBinding.letsIdValue.isEnabled = true

                }

                when(mTargetData?.review_name_type) {
                    1 -> mBinding.reviewNameTypeRadioGroup.check(R.id.review_name_type_name)
                    2 -> mBinding.reviewNameTypeRadioGroup.check(R.id.review_name_type_nickname)
                    else -> mBinding.reviewNameTypeRadioGroup.clearCheck()
                }


                if(mTargetData?.nick_name?.length ?: 0 > 0) {
                    mBinding.nickNameValue.setText(mTargetData?.nick_name)
                }

                // The gender spinner is disabled only if the server already holds a gender. A code
                // of 0 or less rebuilds the spinner back to its hint.
                var genderType = mTargetData?.gender_type ?: -1
                if(genderType > 0) {

                    mBinding.genderValue.setSelection(genderType - 1)

                    if(isUnchangeableGender && !mBinding.genderTitle.text.endsWith(requireActivity().getString(R.string.edit_profile_unchangeable))) {
                        mBinding.genderTitle.text = mBinding.genderTitle.text.toString() + requireActivity().getString(R.string.edit_profile_unchangeable)

                    }
                    mBinding.genderValue.isEnabled = !isUnchangeableGender
                } else {
                    setSpinner(mBinding.genderValue, CommonUtility.getGenderTypeArray(this.requireContext(), true))
                }

                var jobType = mTargetData?.job_type ?: -1
                if(jobType > 0) {
                    mBinding.jobValue.setSelection(jobType - 1)
                } else {
                    setSpinner(mBinding.jobValue, CommonUtility.getJobTypeArray(this.requireContext(), true))
                }
                var marriageType = mTargetData?.marriage_type ?: -1
                if(marriageType > 0) {
                    mBinding.marriageValue.setSelection(marriageType - 1)
                } else {
                    setSpinner(mBinding.marriageValue, CommonUtility.getMarriageTypeArray(this.requireContext(), true))
                }
                var childType = mTargetData?.child_type ?: -1
                if(childType > 0) {
                    mBinding.childValue.setSelection(childType - 1)
                } else {
                    setSpinner(mBinding.childValue, CommonUtility.getChildTypeArray(this.requireContext(), true))
                }
                var petType = mTargetData?.pet_type ?: -1
                if(petType > 0) {
                    mBinding.petValue.setSelection(petType - 1)
                } else {
                    setSpinner(mBinding.petValue, CommonUtility.getPetTypeArray(this.requireContext(), true))
                }
                var carType = mTargetData?.car_type ?: -1
                if(carType > 0) {
                    mBinding.carValue.setSelection(carType - 1)
                } else {
                    setSpinner(mBinding.carValue, CommonUtility.getCarTypeArray(this.requireContext(), true))
                }

                if(mTargetData?.last_name?.length ?: 0 > 0) {
                    mBinding.lastNameValue.setText(mTargetData?.last_name)
                }
                if(mTargetData?.first_name?.length ?: 0 > 0) {
                    mBinding.firstNameValue.setText(mTargetData?.first_name)
                }

                if(mTargetData?.last_name_kana?.length ?: 0 > 0) {
                    mBinding.lastNameKanaValue.setText(mTargetData?.last_name_kana)
                }
                if(mTargetData?.first_name_kana?.length ?: 0 > 0) {
                    mBinding.firstNameKanaValue.setText(mTargetData?.first_name_kana)
                }

                setTextChangedListeners()

                // Cleared so a later view creation does not restore the same snapshot again.
                mTargetData = null

                isInit = true

                // The restored values did not go through the listeners, so the save state is
                // computed here.
                if(checkChange()) {
                    mBinding.save.isEnabled = true
                    mBinding.save.setTextColor(this.requireContext().getColor(R.color.mainMypageColor))
                } else {
                    mBinding.save.isEnabled = false
                    mBinding.save.setTextColor(this.requireContext().getColor(R.color.disableColor))
                }

                dismissProgress()

            }, 1000)


        }

    }

    /**
     * Clears earlier error labels. When CommonConst.henaiServiceUseF is set, both real-name fields
     * must be filled, and the save stops with a message otherwise.
     */
    private fun onSave(view:View) {

        mBinding.selectIconError.visibility = View.INVISIBLE

        mBinding.letsIdError.visibility = View.GONE
        mBinding.nickNameError.visibility = View.GONE
        mBinding.jobError.visibility = View.GONE
        mBinding.birthdayError.visibility = View.GONE
        mBinding.marriageError.visibility = View.GONE
        mBinding.childError.visibility = View.GONE
        mBinding.lastNameError.visibility = View.GONE
        mBinding.firstNameError.visibility = View.GONE
        mBinding.lastNameKanaError.visibility = View.GONE
        mBinding.firstNameKanaError.visibility = View.GONE
        mBinding.addressError.visibility = View.GONE
        mBinding.telError.visibility = View.GONE
        mBinding.petError.visibility = View.GONE
        mBinding.carError.visibility = View.GONE

        if(CommonConst.henaiServiceUseF) {
            var isHasError = false
            if (mBinding.lastNameValue.text.toString().length == 0) {

                isHasError = true;

                mBinding.lastNameError.visibility = View.VISIBLE
                mBinding.lastNameError.text = getString(R.string.not_input_error)
            }
            if (mBinding.firstNameValue.text.toString().length == 0) {

                isHasError = true;

                mBinding.firstNameError.visibility = View.VISIBLE
                mBinding.firstNameError.text = getString(R.string.not_input_error)
            }

            if (isHasError) {
                showMessage(requireActivity().getString(R.string.empty_name_error))
                return
            }
        }

        showProgress()

        // The icon step runs only for a new bitmap or a marked deletion. The bitmap is encoded
        // with bitmapToBase64ForIcon; when there is no bitmap or the encoding gives null,
        // editImage is called with null and the deletion flag.
        if(mIconBitmap != null || isDeleteIcon == true) {

            mIconBitmap?.let { CommonUtility.bitmapToBase64ForIcon(it) }?.let {

                MemberModel.instance.editImage(this.requireContext(), it, isDeleteIcon) { res, error ->
                    val info = res?.info

                    // Only is_success == 1 continues the chain. Otherwise a non-empty error list
                    // is shown, or the generic error if the list is missing.
                    if (info != null && info.is_success == 1) {
                        callEditBase()
                    } else {
                        dismissProgress()
                        if(error != null && error.isNotEmpty()) {
                            showError(error)
                        } else {
                            showMessage(requireActivity().getString(R.string.other_error))
                        }
                    }

                }

            } ?: run {

                MemberModel.instance.editImage(this.requireContext(), null, isDeleteIcon) { res, error ->
                    val info = res?.info

                    if (info != null && info.is_success == 1) {
                        callEditBase()
                    } else {
                        dismissProgress()
                        if(error != null && error.isNotEmpty()) {
                            showError(error)
                        } else {
                            showMessage(requireActivity().getString(R.string.other_error))
                        }
                    }

                }
            }


        } else {
            callEditBase()
        }

    }

    /**
     * Maps the checked radio id to code 1 or 2. Any other id, including no check, gives null.
     */
    private fun getReviewNameTypeValue(id: Int?) : Int? {

        return if(id == R.id.review_name_type_name) {
            1
        } else if(id == R.id.review_name_type_nickname) {
            2
        } else {
            null
        }
    }

    /**
     * Builds a map with only the fields that differ from the baseline, decrypting stored strings
     * before comparing. If nothing differs, it goes straight to the area and category step.
     */
    private fun callEditBase() {
        var params = mutableMapOf<String, Any>()

        var before = mBeforeData?.lets_id ?: ""
        if(before != mBinding.letsIdValue.text.toString()) {
            params["lets_id"] = mBinding.letsIdValue.text.toString()
        }

        var review_name_type = getReviewNameTypeValue(mBinding.reviewNameTypeRadioGroup.checkedRadioButtonId)
        // A change of review-name type also sends the name fields that type relies on, even if
        // those fields did not change themselves.
        review_name_type?.let {
            if(it != mBeforeData?.review_name_type) {
                params["review_name_type"] = it
                when (it) {
                    1 -> {
                        params["first_name"] = mBinding.firstNameValue.text.toString()
                        params["last_name"] = mBinding.lastNameValue.text.toString()
                    }
                    2 -> {
                        params["nick_name"] = mBinding.nickNameValue.text.toString()
                    }
                }
            }
        }

        before = mBeforeData?.nick_name ?: ""
        if(before != mBinding.nickNameValue.text.toString()) {
            params["nick_name"] = mBinding.nickNameValue.text.toString()
        }

        // The gender baseline goes through decrypt and is parsed, with 0 when empty. A spinner
        // position of -1 gives 0, which matches a missing baseline, so an untouched empty spinner
        // is not sent.
        before = mBeforeData?.gender_type ?: ""
        var b = CommonUtility.decrypt(before)
        var bi = if(b != null && b.length > 0) b.toInt() else 0
        var af = mBinding.genderValue.getSelectedPosition() + 1
        if(bi != af) {
            params["gender_type"] =  af
        }

        var bi2 = mBeforeData?.job_type ?: 0
        var af2 = mBinding.jobValue.getSelectedPosition() + 1
        if(bi2 != af2) {
            params["job_type"] =  af2
        }

        before = mBeforeData?.birthdate ?: ""
        var bd = CommonUtility.decrypt(before)

        // The birthdate is sent when it differs from the decrypted baseline, unless it is the "//"
        // value.
        if(bd != (mBirthdate ?: "") && mBirthdate != "//") {
            params["birthdate"] = mBirthdate ?: ""
        }

        bi2 = mBeforeData?.marriage_type ?: 0
        af2 = mBinding.marriageValue.getSelectedPosition() + 1
        if(bi2 != af2) {
            params["marriage_type"] =  af2
        }

        bi2 = mBeforeData?.child_type ?: 0
        af2 = mBinding.childValue.getSelectedPosition() + 1
        if(bi2 != af2) {
            params["child_type"] =  af2
        }

        before = mBeforeData?.last_name ?: ""
        b = CommonUtility.decrypt(before)
        if(b != mBinding.lastNameValue.text.toString()) {
            params["last_name"] =  mBinding.lastNameValue.text.toString()
        }

        before = mBeforeData?.first_name ?: ""
        b = CommonUtility.decrypt(before)
        if(b != mBinding.firstNameValue.text.toString()) {
            params["first_name"] =  mBinding.firstNameValue.text.toString()
        }

        before = mBeforeData?.last_name_kana ?: ""
        b = CommonUtility.decrypt(before)
        if(b != mBinding.lastNameKanaValue.text.toString()) {
            params["last_name_kana"] =  mBinding.lastNameKanaValue.text.toString()
        }

        before = mBeforeData?.first_name_kana ?: ""
        b = CommonUtility.decrypt(before)
        if(b != mBinding.firstNameKanaValue.text.toString()) {
            params["first_name_kana"] =  mBinding.firstNameKanaValue.text.toString()
        }

        before = mBeforeData?.zip_cd ?: ""
        b = CommonUtility.decrypt(before)
        if(b != mZipCd) {
            params["zip_cd"] =  mZipCd ?: ""
        }

        // A prefecture of 0 or null is sent as "". If reading the baseline throws, the current
        // value is sent without comparing; for example, a null mPrefCd is sent as "".
        runCatching {
            before = mBeforeData?.pref_cd ?: ""
            b = CommonUtility.decrypt(before)
            bi = if(b != null && b.length > 0) b.toInt() else 0
            if(mPrefCd == null || bi != mPrefCd) {
                params["pref_cd"] = mPrefCd ?: 0
                if(params["pref_cd"] == 0) {
                    params["pref_cd"] = ""
                }
            }
        }.onFailure {
            params["pref_cd"] = mPrefCd ?: 0
            if(params["pref_cd"] == 0) {
                params["pref_cd"] = ""
            }
        }

        before = mBeforeData?.address_city ?: ""
        b = CommonUtility.decrypt(before)
        if(b != mAddressCity) {
            params["address_city"] =  mAddressCity ?: ""
        }

        before = mBeforeData?.address_town ?: ""
        b = CommonUtility.decrypt(before)
        if(b != mAddressTown) {
            params["address_town"] =  mAddressTown ?: ""
        }

        before = mBeforeData?.address_build ?: ""
        b = CommonUtility.decrypt(before)
        if(b != mAddressBuild) {
            params["address_build"] =  mAddressBuild ?: ""
        }

        bi2 = mBeforeData?.pet_type ?: 0
        af2 = mBinding.petValue.getSelectedPosition() + 1
        if(bi2 != af2) {
            params["pet_type"] =  af2
        }

        bi2 = mBeforeData?.car_type ?: 0
        af2 = mBinding.carValue.getSelectedPosition() + 1
        if(bi2 != af2) {
            params["car_type"] =  af2
        }

        // With no base changes, area and category are still sent, because they are not part of
        // this comparison.
        if(params.isEmpty()) {
            callEditArea()
            return
        }

        MemberModel.instance.edit(this.requireContext(), params) { res, error ->
            val info = res?.info

            if (info != null && info.is_success == 1) {
                callEditArea()
            } else {
                dismissProgress()
                if(error != null && error.isNotEmpty()) {
                    showError(error)
                } else {
                    showMessage(requireActivity().getString(R.string.other_error))
                }
            }

        }


    }

    /**
     * Sends the whole area list. On success it sends the whole category list and passes the final
     * result to EditAreaResultHandler.
     */
    private fun callEditArea() {

        MemberModel.instance.editArea(this.requireContext(), mAreaList.toTypedArray()) { res, error ->
            val info = res?.info

            if (info != null && info.is_success == 1) {

                MemberModel.instance.editCategory(this.requireContext(), mCategoryList.toTypedArray(), EditAreaResultHandler(this))

            } else {
                dismissProgress()
                if(error != null && error.isNotEmpty()) {
                    showErrorMessage(error)
                } else {
                    showMessage(requireActivity().getString(R.string.other_error))
                }
            }

        }

    }

    /**
     * The error list is shown from a coroutine on the main dispatcher.
     */
    private fun showError(error: List<Error>) {
        GlobalScope.launch(Dispatchers.Main) {
            showErrorList(error)
        }
    }

    /**
     * If anything changed, the user is asked to confirm. On confirm, the listener and skip flag
     * are cleared and back is triggered again. With no changes, they are simply cleared. Both
     * paths return false.
     */
    override fun onBackPress(): Boolean {

        if(isChange == true || checkChange()) {
            showConfirm(
                requireActivity().getString(R.string.edit_profile_confirm),
                requireActivity().getString(R.string.edit_profile_discard),
                requireActivity().getString(R.string.cancel)
            ) { ret ->
                if (ret == true) {
                    (activity as? BaseActivity)?.setMListener(null)
                    (activity as? BaseActivity)?.setSkipBack(false)
                    (activity as? BaseActivity)?.onBackPressed()
                }
            }
        } else {

            (activity as? BaseActivity)?.setMListener(null)
            (activity as? BaseActivity)?.setSkipBack(false)
        }

        return false
    }

    /**
     * Returns true at the first difference from the baseline. The order matters: a lets_id change
     * counts even when the required names are empty, while a selected review type whose name
     * fields are empty returns false before the other checks. Any exception returns false.
     */
    fun checkChange():Boolean {

        try {
            var before = mBeforeData?.lets_id ?: ""
            if (before != mBinding.letsIdValue.text.toString()) {
                return true
            }

            var review_name_type =
                getReviewNameTypeValue(mBinding.reviewNameTypeRadioGroup.checkedRadioButtonId)
            review_name_type?.let {
                if (it == 1) {
                    if (mBinding.firstNameValue.text.length == 0) {
                        return false
                    }
                    if (mBinding.lastNameValue.text.length == 0) {
                        return false
                    }
                }
            }

            review_name_type?.let {
                if (it == 2) {
                    if (mBinding.nickNameValue.text.length == 0) {
                        return false
                    }
                }
            }

            // Both sides may be null, so an unchecked group matches a baseline with no review
            // type.
            if (mBeforeData?.review_name_type != review_name_type) {
                return true
            }

            // The nickname is compared without decrypt, while the real names and kana below go
            // through decrypt first.
            before = mBeforeData?.nick_name ?: ""
            if (before != mBinding.nickNameValue.text.toString()) {
                return true
            }

            before = mBeforeData?.last_name ?: ""
            if(CommonUtility.decrypt(before) != mBinding.lastNameValue.text.toString()) {
                return true
            }
            before = mBeforeData?.first_name  ?: ""
            if(CommonUtility.decrypt(before) != mBinding.firstNameValue.text.toString()) {
                return true
            }

            before = mBeforeData?.gender_type ?: ""
            var b = CommonUtility.decrypt(before)
            var bi = if(b != null && b.length > 0) b.toInt() else 0
            var af = mBinding.genderValue.getSelectedPosition() + 1
            if(bi != af) {
                return true
            }

            var bi2 = mBeforeData?.job_type  ?: 0
            var af2 = mBinding.jobValue.getSelectedPosition() + 1
            if(bi2 != af2) {
                return true
            }

            before = mBeforeData?.birthdate ?:""
            var bd = CommonUtility.decrypt(before)

            // A baseline of "//" counts as blank, so "//" against an empty mBirthdate is not a
            // change.
            var before_bd = if(bd == "//") "" else bd
            if(before_bd != (mBirthdate ?: "")) {
                return true
            }

            bi2 = mBeforeData?.marriage_type ?: 0
            af2 = mBinding.marriageValue.getSelectedPosition() + 1
            if(bi2 != af2) {
                return true
            }

            bi2 = mBeforeData?.child_type ?: 0
            af2 = mBinding.childValue.getSelectedPosition() + 1
            if(bi2 != af2) {
                return true
            }

            before = mBeforeData?.last_name_kana ?: ""
            b = CommonUtility.decrypt(before)
            if(b != mBinding.lastNameKanaValue.text.toString()) {
                return true
            }

            before = mBeforeData?.first_name_kana ?: ""
            b = CommonUtility.decrypt(before)
            if(b != mBinding.firstNameKanaValue.text.toString()) {
                return true
            }

            before = mBeforeData?.zip_cd  ?: ""
            b = CommonUtility.decrypt(before)
            if(b != mZipCd) {
                return true
            }

            // runCatching is inline, so the return inside it returns from checkChange. If reading
            // the baseline fails, only a non-zero mPrefCd counts as a change.
            runCatching {
                before = mBeforeData?.pref_cd ?: ""
                b = CommonUtility.decrypt(before)
                bi = if(b != null && b.length > 0) b.toInt() else 0
                if(bi != (mPrefCd ?: 0)) {
                    return true
                }
            }.onFailure {
                if((mPrefCd ?: 0) != 0) {
                    return true
                }
            }

            before = mBeforeData?.address_city ?: ""
            b = CommonUtility.decrypt(before)
            if(b != mAddressCity) {
                return true
            }

            before = mBeforeData?.address_town ?: ""
            b = CommonUtility.decrypt(before)
            if(b != mAddressTown) {
                return true
            }

            before = mBeforeData?.address_build ?: ""
            b = CommonUtility.decrypt(before)
            if(b != mAddressBuild) {
                return true
            }

            bi2 = mBeforeData?.pet_type ?: 0
            af2 = mBinding.petValue.getSelectedPosition() + 1
            if(bi2 != af2) {
                return true
            }

            bi2 = mBeforeData?.car_type ?: 0
            af2 = mBinding.carValue.getSelectedPosition() + 1
            if(bi2 != af2) {
                return true
            }

        } catch(e: Exception) {
            return false
        }

        return false
    }
}
