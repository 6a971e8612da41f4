/*
 * Lets the user choose one map search condition in one of three ways: a tag, a two-level category,
 * or a keyword search. The choice is handed back to MapFragment through its static fields, and
 * then the fragment calls onBackPressed. Selections that must outlive this fragment live in the
 * companion object. A category choice is first held in the temp fields and only copied over by the
 * decide button. onViewCreated loads the tag and category lists from SearchModel, then reopens
 * whatever view matches the remembered selection. Tag, category and sub-category each have a
 * bottom sheet, and showing one hides the other two and detaches their slide callbacks.
 */
package jp.meltara.map

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import jp.meltara.R
import jp.meltara.api.Category1Data
import jp.meltara.api.SearchModel
import jp.meltara.api.TagData
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.common.ConditionData
import jp.meltara.common.ConditionType
import jp.meltara.databinding.FragmentMapSearchBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class MapSearchFragment : BaseFragment() {
    /**
     * Static, so these values survive the fragment being destroyed and recreated. onViewCreated
     * uses them to decide which view to restore. The show methods and the keyword list use them to
     * pre-check the previous choice.
     */
    companion object {
        var mSelectedTagCd: String? = null
        var mSelectedCategory1Cd: String? = null
        var mSelectedCategory2Cd: String? = null

        var mSelectedKeywordCategory: KeywordData? = null
        var mSelectedKeywordOther: KeywordData? = null
    }

    /**
     * Pending category pair. It is set by taps on category chips and sub-category rows.
     * onSearchCategory reads it directly, while onDecideCategory copies it into the companion
     * fields.
     */
    var mTempSelectedCategory1Cd: String? = null
    var mTempSelectedCategory2Cd: String? = null

    /**
     * Assigned in onCreateView and cleared in onDestroyView. Reading mBinding outside that span
     * throws a NullPointerException, and this includes coroutines and delayed posts that run after
     * the view is gone.
     */
    private var _mBinding: FragmentMapSearchBinding? = null
    internal val mBinding get() = _mBinding!!

    /**
     * Both lists come from the getSearchConditionList response and stay null until it arrives. A
     * show method called while its list is null builds a sheet holding a single empty row.
     */
    private var mTagList: List<TagData>? = null
    private var mCategoryList: List<Category1Data>? = null

    /**
     * Initialised in onCreateView before any listener can fire. The callbacks and the show methods
     * below all depend on these three behaviours being set.
     */
    private lateinit var mBottomSheetTag: BottomSheetBehavior<RelativeLayout>
    private lateinit var mBottomSheetCategory: BottomSheetBehavior<RelativeLayout>
    private lateinit var mBottomSheetSubCategory: BottomSheetBehavior<RelativeLayout>

    /**
     * Rebuilt in place by callSearchKeyword and passed by reference to KeywordSearchAdapter.
     * onSearch later reads the isChecked flags from this same list, so it must not be replaced
     * with a new instance.
     */
    internal val mKeywordResultList: MutableList<KeywordData> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container. The root is returned to the fragment machinery.
        _mBinding = FragmentMapSearchBinding.inflate(inflater)

        // All three sheets start hidden and are only expanded by the matching show method.
        mBottomSheetTag = BottomSheetBehavior.from(mBinding.bottomSheetTag)
        mBottomSheetTag.state = BottomSheetBehavior.STATE_HIDDEN

        mBottomSheetCategory = BottomSheetBehavior.from(mBinding.bottomSheetCategory)
        mBottomSheetCategory.state = BottomSheetBehavior.STATE_HIDDEN

        mBottomSheetSubCategory = BottomSheetBehavior.from(mBinding.bottomSheetSubCategory)
        mBottomSheetSubCategory.state = BottomSheetBehavior.STATE_HIDDEN

        // Resets every remembered selection and MapFragment's conditions and keyword, then leaves
        // the screen. Nothing from an earlier search survives this path.
        mBinding.current.setOnClickListener {
            // 現在検索条件クリックなので全部クリアして地図画面表示
            MapFragment.isInit = false
            MapFragment.mConditionCategory = null
            MapFragment.mConditionOther = null
            mSelectedTagCd = null
            mSelectedCategory1Cd = null
            mSelectedCategory2Cd = null
            mSelectedKeywordCategory = null
            mSelectedKeywordOther = null
            MapFragment.mKeyword = null
            activity?.onBackPressed()
        }

        mBinding.tag.setOnClickListener {
            onTag(it)
        }
        mBinding.category.setOnClickListener {
            onCategory(it)
        }
        mBinding.btnSearchTag.setOnClickListener {
            onSearchTag(it)
        }
        // Each action button stays disabled until a chip or row is checked, or until a remembered
        // selection is restored.
        mBinding.btnSearchTag.isEnabled = false
        mBinding.btnSearchCategoty.setOnClickListener {
            onSearchCategory(it)
        }
        mBinding.btnSearchCategoty.isEnabled = false
        mBinding.btnDecideSubCategoty.setOnClickListener {
            onDecideCategory(it)
        }
        mBinding.btnDecideSubCategoty.isEnabled = false
        // INVISIBLE, unlike GONE, keeps the close icon's space, so the header layout does not
        // shift as text is typed.
        mBinding.headerKeywordClose.visibility = View.INVISIBLE
        mBinding.headerKeywordClose.setOnClickListener {
            onKeywordClose(it)
        }
        mBinding.conditionClose.visibility = View.GONE
        mBinding.conditionClose.setOnClickListener {
            onConditionClose(it)
        }

        // Focus and click both hide only the category and sub-category sheets. The tag sheet is
        // not touched here.
        mBinding.keyword.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                hideAllBottomSheetCatefory()
            }
        }
        mBinding.keyword.setOnClickListener {
            hideAllBottomSheetCatefory()
        }
        // The IME search action hides the keyboard and runs the keyword search. Returning true
        // consumes the action, and any other action falls through to default handling.
        mBinding.keyword.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                callSearchKeyword()

                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Shows the clear icon only while the field holds at least one character.
        mBinding.keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                mBinding.headerKeywordClose.visibility = if (s != null && s.length > 0) View.VISIBLE else View.INVISIBLE
            }
        })
        mBinding.btnSearch.setOnClickListener {
            onSearch(it)
        }
        mBinding.btnSearch.isEnabled = false

        // The result list and the search button stay hidden until the first keyword response is
        // shown.
        mBinding.keywordResultList.visibility = View.GONE
        mBinding.btnSearch.visibility = View.GONE

        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("map_select_top")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress indicator stays up until the condition-list callback dismisses it.
        showProgress()

        val activity1 = activity
        if (activity1 is BaseActivity) {
            activity1.supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        val activity2 = activity
        if (activity2 is BaseActivity) {
            activity2.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // The callback's result is applied on the UI thread through runOnUiThread, and every view
        // change below depends on that.
        SearchModel.instance.getSearchConditionList(requireContext()) { result, errCodeList ->
            activity?.runOnUiThread {
                dismissProgress()

                if (result?.info != null) {
                    mCategoryList = result.info.category_1
                    mTagList = result.info.tag

                    // Restore priority is keyword first, then tag, then category. For example, if
                    // mSelectedKeywordOther and mSelectedTagCd are both set, only the keyword text
                    // from MapFragment.mKeyword is restored and searched again.
                    if (mSelectedKeywordCategory == null && mSelectedKeywordOther == null) { // キーワード未選択
                        if (mSelectedTagCd != null) {
                            showSearchTagView()
                        } else if (mSelectedCategory1Cd != null) {
                            showSearchCategoryView()
                        } else { // tag or categoryがない
                            mSelectedTagCd = null
                            mSelectedCategory1Cd = null
                            mSelectedCategory2Cd = null
                        }
                    } else { // キーワード復元
                        mBinding.keyword.setText(MapFragment.mKeyword)
                        callSearchKeyword()
                    }
                } else if (errCodeList != null && errCodeList.isNotEmpty()) {
                    // Retrying calls onViewCreated again with the same arguments. This repeats the
                    // action-bar setup, the progress indicator and the whole load.
                    showErrorMessage(errCodeList) {
                        onViewCreated(view, savedInstanceState)
                    }
                } else {
                    // Any failure without error codes ends the screen after the message is
                    // acknowledged.
                    showMessage(getString(R.string.other_error)) {
                        activity?.onBackPressed()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the view hierarchy is not held past the view's lifetime.
        _mBinding = null
    }

    /**
     * Gives the tag chips single selection. It enables the search button and unchecks every chip
     * whose cd differs from tagCd, leaving that chip's own state alone. Chips sit two levels deep,
     * inside horizontal row layouts within tagList.
     */
    internal fun setSelectTag(tagCd: String?) {
        mBinding.btnSearchTag.isEnabled = true
        for (lineView in mBinding.tagList.children) {
            if (lineView is LinearLayout) {
                for (valueView in lineView.children) {
                    if (valueView is ItemTagView) {
                        if (valueView.cd != tagCd) {
                            valueView.statusView.isChecked = false
                        }
                    }
                }
            }
        }
    }

    private fun onTag(view: View) {
        showSearchTagView()
    }

    /**
     * Builds a wrapping flow of tag chips. Each chip's width is estimated as its name measured at
     * 13dp text plus 64dp padding. For example, with a 1000px parent and chips of 400, 400 and
     * 300px, row one takes the first two (400, then 800 ≤ 1000), and the third would reach 1100,
     * so it starts row two.
     */
    private fun showSearchTagView() {
        // Runs on the main thread after the current message and is not tied to the fragment's
        // lifecycle. The selection fields are therefore read when the block runs, not when it is
        // posted.
        GlobalScope.launch(Dispatchers.Main) {
            mBinding.tagList.removeAllViews()
            mBinding.btnSearchTag.isEnabled = false

            val paint = Paint()
            paint.textSize = CommonUtility.dpToPx(13, requireContext())
            val padding = CommonUtility.dpToPx(64, requireContext())
            // If tagList has not been laid out yet this is 0. Every chip after the first then
            // fails the fit test, so each chip lands on its own row.
            val parentWidth = mBinding.tagList.width.toFloat()

            var lineValueList: LinearLayout = LinearLayout(requireContext())
            lineValueList.orientation = LinearLayout.HORIZONTAL
            var currentWidth: Float = 0F
            // A chip starts checked only when its cd equals the remembered mSelectedTagCd. Tapping
            // a chip routes to setSelectTag.
            mTagList?.forEach { data ->
                val valueView = ItemTagView(requireContext(), data.cd ?: "", data.name ?: "", mSelectedTagCd != null && mSelectedTagCd == data.cd) {
                    // listener
                    setSelectTag(it)
                }
                val valueWidth = paint.measureText(data.name) + padding

                // The first chip of a row is always placed, even if it is wider than the parent,
                // so no row is ever empty except the final one when the list is empty.
                if (currentWidth == 0F) {
                    currentWidth += valueWidth
                    lineValueList.addView(valueView)
                } else if (parentWidth >= currentWidth + valueWidth) {
                    currentWidth += valueWidth
                    lineValueList.addView(valueView)
                } else {
                    // 折り返し
                    currentWidth = 0F
                    // The finished row is attached before a fresh row is started for the chip that
                    // did not fit.
                    mBinding.tagList.addView(lineValueList)

                    lineValueList = LinearLayout(requireContext())
                    lineValueList.orientation = LinearLayout.HORIZONTAL

                    currentWidth += valueWidth
                    lineValueList.addView(valueView)
                }
            }
            // The last row is always attached, even if it holds no chips.
            mBinding.tagList.addView(lineValueList)

            // A restored tag selection makes searching possible without a new tap.
            if (mSelectedTagCd != null) {
                mBinding.btnSearchTag.isEnabled = true
            }

            // Shows this sheet, hides the other two and detaches their snap callbacks so they
            // cannot react while hidden.
            mBottomSheetTag.state = BottomSheetBehavior.STATE_EXPANDED
            mBottomSheetCategory.state = BottomSheetBehavior.STATE_HIDDEN
            mBottomSheetCategory.removeBottomSheetCallback(mCallbackCategory)
            mBottomSheetSubCategory.state = BottomSheetBehavior.STATE_HIDDEN
            mBottomSheetSubCategory.removeBottomSheetCallback(mCallbackSubCategory)

            // The snap callback is attached only after 1000 ms, and only if the sheet has not been
            // hidden in the meantime. During that first second, slides on this sheet reach no
            // callback.
            Handler(Looper.getMainLooper()).postDelayed({
                if (mBottomSheetTag.state != BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetTag.addBottomSheetCallback(mCallbackTag)
                }
            }, 1000)

            (activity as? BaseActivity)?.logScreenView("map_select_tag")
        }
    }

    /**
     * While the sheet is settling after a drag, the offset decides the outcome. At 0.66 or above
     * it snaps back to expanded. Anything lower hides it and detaches this callback. For example,
     * a release at 0.5 hides the sheet, so the next showSearchTagView must attach the callback
     * again.
     */
    private val mCallbackTag = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (mBottomSheetTag.state == BottomSheetBehavior.STATE_SETTLING) {
                if (slideOffset >= 0.66) {
                    mBottomSheetTag.state = BottomSheetBehavior.STATE_EXPANDED
                }
                if (slideOffset > 0.33 && slideOffset < 0.66) {
                    mBottomSheetTag.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetTag.removeBottomSheetCallback(this)
                }
                if (slideOffset <= 0.33) {
                    mBottomSheetTag.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetTag.removeBottomSheetCallback(this)
                }
            }
        }
    }

    /**
     * Hides the soft keyboard using the clicked view's window token before opening the category
     * sheet.
     */
    private fun onCategory(view: View) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        showSearchCategoryView()
    }

    /**
     * Builds category1 chips with the same wrapping rule as the tag sheet. Tapping a chip stores
     * its cd as the pending category1 and opens the sub-category sheet for it.
     */
    private fun showSearchCategoryView() {
        GlobalScope.launch(Dispatchers.Main) {
            mBinding.categoryList.removeAllViews()
            mBinding.btnSearchCategoty.isEnabled = false

            val paint = Paint()
            paint.textSize = CommonUtility.dpToPx(13, requireContext())
            val padding = CommonUtility.dpToPx(64, requireContext())
            val parentWidth = mBinding.tagList.width.toFloat()

            var lineValueList: LinearLayout = LinearLayout(requireContext())
            lineValueList.orientation = LinearLayout.HORIZONTAL
            var currentWidth: Float = 0F
            mCategoryList?.forEach { data ->
                val valueView = ItemCategoryView(requireContext(), data.cd ?: "", data.name ?: "", data.category_2) { cd ->
                    // listener
                    mTempSelectedCategory1Cd = cd
                    showSearchSubCategoryView()
                }
                val valueWidth = paint.measureText(data.name) + padding

                if (currentWidth == 0F) {
                    currentWidth += valueWidth
                    lineValueList.addView(valueView)
                } else if (parentWidth >= currentWidth + valueWidth) {
                    currentWidth += valueWidth
                    lineValueList.addView(valueView)
                } else {
                    // 折り返し
                    currentWidth = 0F
                    mBinding.categoryList.addView(lineValueList)

                    lineValueList = LinearLayout(requireContext())
                    lineValueList.orientation = LinearLayout.HORIZONTAL

                    currentWidth += valueWidth
                    lineValueList.addView(valueView)
                }
            }
            mBinding.categoryList.addView(lineValueList)

            // For a decided category, the condition label shows the category1 name followed by the
            // category2 name, separated by a comma. For example, "Food" with "Cafe" gives
            // "Food,Cafe", and with no matching category2 it shows only "Food". If the category1
            // code is not in the list, the label and the button are left unchanged.
            if (mSelectedCategory1Cd != null) {
                val c1 = mCategoryList?.filter { data ->
                    return@filter data.cd == mSelectedCategory1Cd
                }
                if (c1 != null && c1.isNotEmpty()) {
                    var name = c1[0].name
                    val c2 = c1[0].category_2?.filter { data ->
                        return@filter data.cd == mSelectedCategory2Cd
                    }
                    if (c2 != null && c2.isNotEmpty()) {
                        name += ",${c2[0].name}"
                    }

                    mBinding.condition.text = name
                    mBinding.conditionClose.visibility = View.VISIBLE
                    mBinding.btnSearchCategoty.isEnabled = true
                }
            }

            // Shows the category sheet, hides the other two and detaches their callbacks.
            mBottomSheetCategory.state = BottomSheetBehavior.STATE_EXPANDED
            mBottomSheetTag.state = BottomSheetBehavior.STATE_HIDDEN
            mBottomSheetTag.removeBottomSheetCallback(mCallbackTag)
            mBottomSheetSubCategory.state = BottomSheetBehavior.STATE_HIDDEN
            mBottomSheetSubCategory.removeBottomSheetCallback(mCallbackSubCategory)

            // Same delayed attachment as the tag sheet. The callback is attached only if the sheet
            // is still visible after 1000 ms.
            Handler(Looper.getMainLooper()).postDelayed({
                if (mBottomSheetCategory.state != BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetCategory.addBottomSheetCallback(mCallbackCategory)
                }
            }, 1000)

            (activity as? BaseActivity)?.logScreenView("map_select_cate")
        }
    }

    /**
     * Same snap rule as mCallbackTag, applied to the category sheet: 0.66 or above expands, lower
     * hides and detaches.
     */
    private val mCallbackCategory = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (mBottomSheetCategory.state == BottomSheetBehavior.STATE_SETTLING) {
                if (slideOffset >= 0.66) {
                    mBottomSheetCategory.state = BottomSheetBehavior.STATE_EXPANDED
                }
                if (slideOffset > 0.33 && slideOffset < 0.66) {
                    mBottomSheetCategory.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetCategory.removeBottomSheetCallback(this)
                }
                if (slideOffset <= 0.33) {
                    mBottomSheetCategory.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetCategory.removeBottomSheetCallback(this)
                }
            }
        }
    }

    /**
     * Single selection over sub-category rows, which are direct children of subCategoryList. Every
     * row whose (cd1, cd2) pair differs from the pending pair is unchecked. For example, a pending
     * pair of (A, null) keeps only the "whole of A" row.
     */
    internal fun setSelectSubCategory() {
        mBinding.btnDecideSubCategoty.isEnabled = true
        for (lineView in mBinding.subCategoryList.children) {
            if (lineView is ItemSubCategoryView) {
                if (lineView.cd1 != mTempSelectedCategory1Cd || lineView.cd2 != mTempSelectedCategory2Cd) {
                    lineView.statusView.isChecked = false
                }
            }
        }
    }

    /**
     * Lists one row for the tapped category1 itself, with a null cd2, followed by one row per
     * category_2 entry. A row starts checked only if it matches the decided selection exactly.
     */
    internal fun showSearchSubCategoryView() {
        GlobalScope.launch(Dispatchers.Main) {
            mBinding.subCategoryList.removeAllViews()
            mBinding.btnDecideSubCategoty.isEnabled = false

            // A decided selection for the tapped category1 replaces the pending category2 before
            // the sheet is built.
            if (mSelectedCategory1Cd != null && mSelectedCategory1Cd == mTempSelectedCategory1Cd) {
                mTempSelectedCategory2Cd = mSelectedCategory2Cd
            } else {
                mTempSelectedCategory2Cd = null
            }

            // If several entries share the pending cd, the last one in the list wins, because
            // forEach keeps overwriting.
            var selectedCategory1: Category1Data? = null
            mCategoryList?.forEach { data ->
                if (data.cd == mTempSelectedCategory1Cd) {
                    selectedCategory1 = data
                }
            }
            // If the pending category1 is not found, the sheet is shown with no rows.
            if (selectedCategory1 != null) {
                mBinding.subCategoryList.addView(ItemSubCategoryView(requireContext(), selectedCategory1?.cd ?: "", null, selectedCategory1?.name ?: "", mSelectedCategory1Cd == selectedCategory1?.cd && mSelectedCategory2Cd == null) { cd1, cd2 ->
                    // listener
                    mTempSelectedCategory1Cd = cd1
                    mTempSelectedCategory2Cd = cd2
                    setSelectSubCategory()
                })

                // Every row carries the parent category1 cd, so a tap sets both pending codes
                // together.
                selectedCategory1?.category_2?.forEach { data ->
                    mBinding.subCategoryList.addView(ItemSubCategoryView(requireContext(), selectedCategory1?.cd ?: "", data.cd, data.name ?: "",mSelectedCategory1Cd == selectedCategory1?.cd && mSelectedCategory2Cd == data?.cd) { cd1, cd2 ->
                        // listener
                        mTempSelectedCategory1Cd = cd1
                        mTempSelectedCategory2Cd = cd2
                        setSelectSubCategory()
                    })
                }
            }
            // The decide button is enabled whenever any category1 has been decided, even if it
            // differs from the one just tapped.
            if (mSelectedCategory1Cd != null) {
                mBinding.btnDecideSubCategoty.isEnabled = true
            }

            // Shows the sub-category sheet, hides the other two and detaches their callbacks.
            mBottomSheetSubCategory.state = BottomSheetBehavior.STATE_EXPANDED
            mBottomSheetCategory.state = BottomSheetBehavior.STATE_HIDDEN
            mBottomSheetCategory.removeBottomSheetCallback(mCallbackCategory)
            mBottomSheetTag.state = BottomSheetBehavior.STATE_HIDDEN
            mBottomSheetTag.removeBottomSheetCallback(mCallbackTag)

            // Delayed callback attachment, as for the other sheets.
            Handler(Looper.getMainLooper()).postDelayed({
                if (mBottomSheetSubCategory.state != BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetSubCategory.addBottomSheetCallback(mCallbackSubCategory)
                }
            }, 1000)

            (activity as? BaseActivity)?.logScreenView("map_select_cate_detail")
        }
    }

    /**
     * Same snap rule as the other sheets, applied to the sub-category sheet.
     */
    private val mCallbackSubCategory = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (mBottomSheetSubCategory.state == BottomSheetBehavior.STATE_SETTLING) {
                if (slideOffset >= 0.66) {
                    mBottomSheetSubCategory.state = BottomSheetBehavior.STATE_EXPANDED
                }
                if (slideOffset > 0.33 && slideOffset < 0.66) {
                    mBottomSheetSubCategory.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetSubCategory.removeBottomSheetCallback(this)
                }
                if (slideOffset <= 0.33) {
                    mBottomSheetSubCategory.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetSubCategory.removeBottomSheetCallback(this)
                }
            }
        }
    }

    /**
     * Reads the selection from the chips, not from any field, and the last checked chip in layout
     * order wins. Only a tag whose cd equals that chip's cd updates mSelectedTagCd and
     * mConditionOther. The category condition is then cleared, so tag and category never apply
     * together.
     */
    private fun onSearchTag(view: View) {
        var selectedTagCd: String? = null
        for (lineView in mBinding.tagList.children) {
            if (lineView is LinearLayout) {
                for (valueView in lineView.children) {
                    if (valueView is ItemTagView) {
                        if (valueView.statusView.isChecked) {
                            selectedTagCd = valueView.cd
                        }
                    }
                }
            }
        }

        mTagList?.forEach { data ->
            if (data.cd == selectedTagCd) {
                mSelectedTagCd = data.cd
                MapFragment.mConditionOther = ConditionData(ConditionType.TAG,
                        data.cd ?: "", "", "",
                        data.name ?: "")
            }
        }

        MapFragment.mConditionCategory = null

        activity?.onBackPressed()
    }

    /**
     * Builds the category condition from the pending pair, with the codes in positional order
     * (cd1, cd2, cd3). For example, a pending (A, B), where B is a category_2 of A, gives
     * (CATEGORY, A, B, "", name of B). A null or non-matching B gives (CATEGORY, A, "", "", name
     * of A).
     */
    private fun onSearchCategory(view: View) {
        if (mTempSelectedCategory1Cd != null) {
            val c1 = mCategoryList?.filter { data ->
                return@filter data.cd == mTempSelectedCategory1Cd
            }
            if (c1 != null && c1.isNotEmpty()) {
                val c2 = c1[0].category_2?.filter { data ->
                    return@filter data.cd == mTempSelectedCategory2Cd
                }
                if (c2 != null && c2.isNotEmpty()) {
                    // 第２階層も選択されている
                    MapFragment.mConditionCategory = ConditionData(ConditionType.CATEGORY,
                            c1[0].cd ?: "", c2[0].cd ?: "", "",
                            c2[0].name ?: "")
                } else {
                    // 第１階層だけ選択されている
                    MapFragment.mConditionCategory = ConditionData(ConditionType.CATEGORY,
                            c1[0].cd ?: "", "", "",
                            c1[0].name ?: "")
                }
            }
        }

        // The other condition is cleared, keeping category and tag/other conditions exclusive.
        MapFragment.mConditionOther = null

        activity?.onBackPressed()
    }

    /**
     * Commits the pending pair as the decided selection. It then rebuilds the category sheet,
     * which shows the label and enables the search button.
     */
    private fun onDecideCategory(view: View) {
        mSelectedCategory1Cd = mTempSelectedCategory1Cd
        mSelectedCategory2Cd = mTempSelectedCategory2Cd

        mBottomSheetSubCategory.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetSubCategory.removeBottomSheetCallback(mCallbackSubCategory)

        showSearchCategoryView()
    }

    /**
     * Clears the keyword text and all of MapFragment's conditions, then hides the clear icon and
     * the result list.
     */
    private fun onKeywordClose(view: View) {
        mBinding.keyword.setText(null)

        MapFragment.mConditionCategory = null
        MapFragment.mConditionOther = null
        MapFragment.mKeyword = null
        MapFragment.isIgnoreStation = false

        mBinding.headerKeywordClose.visibility = View.INVISIBLE

        mBinding.keywordResultList.visibility = View.GONE
    }

    /**
     * Drops the decided category and MapFragment's conditions. The pending temp pair is left as it
     * is.
     */
    private fun onConditionClose(view: View) {
        mBinding.condition.setText(null)

        MapFragment.mConditionCategory = null
        MapFragment.mConditionOther = null
        MapFragment.mKeyword = null
        mSelectedCategory1Cd = null
        mSelectedCategory2Cd = null

        mBinding.conditionClose.visibility = View.GONE

        mBinding.btnSearchCategoty.isEnabled = false
    }

    /**
     * Each checked item writes its own slot. Category types set mConditionCategory, with the cd
     * placed in the slot for its level, and station, spot and event set mConditionOther. If two
     * items in the same group are checked, the later one in the list wins.
     */
    private fun onSearch(view: View) {
        mKeywordResultList.forEach { data ->
            if (data.isChecked) {
                when (data.type) {
                    KeywordType.CATEGORY1 -> {
                        mSelectedKeywordCategory = data
                        MapFragment.mConditionCategory = ConditionData(ConditionType.CATEGORY, data.cd, "", "", data.name)
                    }
                    KeywordType.CATEGORY2 -> {
                        mSelectedKeywordCategory = data
                        MapFragment.mConditionCategory = ConditionData(ConditionType.CATEGORY, "", data.cd, "", data.name)
                    }
                    KeywordType.CATEGORY3 -> {
                        mSelectedKeywordCategory = data
                        MapFragment.mConditionCategory = ConditionData(ConditionType.CATEGORY, "", "", data.cd, data.name)
                    }
                    KeywordType.STATION -> {
                        mSelectedKeywordOther = data
                        MapFragment.mConditionOther = ConditionData(ConditionType.STATION, data.cd, "", "", data.name)
                    }
                    KeywordType.SPOT -> {
                        mSelectedKeywordOther = data
                        MapFragment.mConditionOther = ConditionData(ConditionType.SPOT, data.cd, "", "", data.name)
                    }
                    KeywordType.EVENT -> {
                        mSelectedKeywordOther = data
                        MapFragment.mConditionOther = ConditionData(ConditionType.EVENT, data.cd, "", "", data.name)
                    }
                    else -> {}
                }
            }
        }

        MapFragment.isIgnoreStation = false
        // The typed keyword is stored even when no result item is checked.
        MapFragment.mKeyword = mBinding.keyword.text.toString()

        activity?.onBackPressed()
    }

    /**
     * Hides only the category and sub-category sheets. The tag sheet stays in whatever state it is
     * in.
     */
    private fun hideAllBottomSheetCatefory() {
        mBottomSheetCategory.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetCategory.removeBottomSheetCallback(mCallbackCategory)
        mBottomSheetSubCategory.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetSubCategory.removeBottomSheetCallback(mCallbackSubCategory)
    }

    /**
     * Turns the keyword response into one flat list for the adapter: a category header, the
     * categories or a NONE row, an "other" header, then stations, spots and events or a NONE row.
     * For example, two categories and no other results give [HEADER, CAT, CAT, HEADER, NONE].
     */
    private fun callSearchKeyword() {
        showProgress()

        // キーワード検索
        SearchModel.instance.searchKeyword(requireContext(), mBinding.keyword.text.toString()) { result, errCodeList ->
            activity?.runOnUiThread {
                dismissProgress()
                // Cleared before rebuilding, because the adapter and onSearch share this same list
                // instance.
                mKeywordResultList.clear()

                if (result?.info != null) {
                    // カテゴリ
                    mKeywordResultList.add(KeywordData(KeywordType.HEADER, "", getString(R.string.map_search_title_category), false))

                    if (result.info.category != null && result.info.category.isNotEmpty()) {
                        result.info.category.forEach { data ->
                            val keywordType: KeywordType? = when (data.category_type) {
                                // Only category_type values 1 to 3 map to a keyword type. Any
                                // other value produces null, and that entry is skipped.
                                1 -> KeywordType.CATEGORY1
                                2 -> KeywordType.CATEGORY2
                                3 -> KeywordType.CATEGORY3
                                else -> null
                            }
                            // An item is added only when it has a known type and a non-empty cd
                            // and name. It starts checked when its cd equals the remembered
                            // category keyword's cd.
                            if (keywordType != null && data.category_cd?.isNotEmpty() == true && data.category_name?.isNotEmpty() == true) {
                                mKeywordResultList.add(KeywordData(keywordType, data.category_cd, data.category_name, mSelectedKeywordCategory?.cd == data.category_cd))
                            }
                        }
                    } else {
                        mKeywordResultList.add(KeywordData(KeywordType.NONE, "", getString(R.string.map_search_no_result), false))
                    }

                    // その他
                    mKeywordResultList.add(KeywordData(KeywordType.HEADER, "", getString(R.string.map_search_title_other), false))

                    // Set to false by the first valid station, spot or event. If none of the three
                    // groups adds an item, a single NONE row goes under the "other" header.
                    var isNone = true

                    if (result.info.station != null && result.info.station.isNotEmpty()) {
                        result.info.station.forEach { data ->
                            if (data.station_cd?.isNotEmpty() == true && data.station_name?.isNotEmpty() == true) {
                                // A station starts checked only if the remembered other keyword is
                                // a station with the same cd. Spots and events follow the same
                                // rule below.
                                mKeywordResultList.add(KeywordData(KeywordType.STATION, data.station_cd, data.station_name,
                                        mSelectedKeywordOther?.type == KeywordType.STATION && mSelectedKeywordOther?.cd == data.station_cd))
                                isNone = false
                            }
                        }
                    }
                    if (result.info.spot != null && result.info.spot.isNotEmpty()) {
                        result.info.spot.forEach { data ->
                            if (data.spot_cd?.isNotEmpty() == true && data.spot_name?.isNotEmpty() == true) {
                                mKeywordResultList.add(KeywordData(KeywordType.SPOT, data.spot_cd, data.spot_name,
                                        mSelectedKeywordOther?.type == KeywordType.SPOT && mSelectedKeywordOther?.cd == data.spot_cd))
                                isNone = false
                            }
                        }
                    }
                    if (result.info.event != null && result.info.event.isNotEmpty()) {
                        result.info.event.forEach { data ->
                            if (data.event_cd?.isNotEmpty() == true && data.event_name?.isNotEmpty() == true) {
                                mKeywordResultList.add(KeywordData(KeywordType.EVENT, data.event_cd, data.event_name,
                                        mSelectedKeywordOther?.type == KeywordType.EVENT && mSelectedKeywordOther?.cd == data.event_cd))
                                isNone = false
                            }
                        }
                    }
                    if (isNone) {
                        mKeywordResultList.add(KeywordData(KeywordType.NONE, "", getString(R.string.map_search_no_result), false))
                    }

                    // Already on the UI thread, so this nested post runs after the current block
                    // finishes.
                    activity?.runOnUiThread {
                        mBinding.btnSearch.isEnabled = false

                        // The search button is enabled only if at least one restored item is
                        // pre-checked.
                        mKeywordResultList.forEach { data ->
                            if (data.isChecked) {
                                mBinding.btnSearch.isEnabled = true
                            }
                        }

                        mBinding.keywordResultList.visibility = View.VISIBLE
                        mBinding.btnSearch.visibility = View.VISIBLE

                        // The listener receives a Ref that holds the adapter itself, so it can
                        // reach the adapter that owns it. No adapter is set when the fragment has
                        // no context.
                        mBinding.keywordResultList.adapter = if (context != null) KeywordSearchAdapter(requireContext(), mKeywordResultList).apply {
                            setOnItemClickListener(KeywordItemClickListener(this@MapSearchFragment, Ref.ObjectRef<KeywordSearchAdapter>().also { it.element = this }))
                        } else null
                        mBinding.keywordResultList.layoutManager = LinearLayoutManager(this@MapSearchFragment.context, LinearLayoutManager.VERTICAL, false)

                        (activity as? BaseActivity)?.logScreenView("map_select_keyword")
                    }
                } else if (errCodeList != null && errCodeList.isNotEmpty()) {
                    // Unlike the initial load, keyword errors are shown without a retry action.
                    showErrorMessage(errCodeList)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
        }
    }
}
