/*
 * Drives a screen for posting a new review of a spot or event, or editing an existing one when
 * mLetsReviewId is positive. On creation it chains server calls: edit mode loads the companion
 * list and then the review, while new-post mode loads member details and then the companion list,
 * and a failure in either first step finishes the activity. Photos from the camera or gallery are
 * rotated by EXIF, scaled so the longer side is at most 1920 px, and appended to mImageList, which
 * setImageView mirrors into a grid of numbered slots. checkInput gates the post button. Posting
 * may first save member name data, then builds a parameter map and base64-encodes the new images
 * on a background thread before handing both to a handler.
 */
package jp.meltara.henai

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import androidx.core.view.get
import com.bumptech.glide.Glide
import jp.meltara.R
import jp.meltara.api.MemberModel
import jp.meltara.api.ReviewInfo
import jp.meltara.api.ReviewModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CameraManager
import jp.meltara.common.CommonUtility
import jp.meltara.common.DayPickerDialog
import jp.meltara.common.DynamicArrayAdapter
import jp.meltara.common.DynamicSpinner
import jp.meltara.common.TakePictureWithUriContract
import jp.meltara.databinding.FragmentPostReviewBinding
import jp.meltara.mypage.EditProfileActivity
import java.util.Calendar
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PostReviewFragment : BaseFragment() {
    /**
     * Nullable backing field, cleared in onDestroyView; the non-null accessor throws if used while
     * it is null.
     */
    private var _mBinding: FragmentPostReviewBinding? = null
    internal val mBinding get() = _mBinding!!

    /**
     * Target type is 1 for a spot and 2 for an event, as assigned in callGetReview; -1 means
     * unset, and only positive values are sent.
     */
    var mTitle: String? = null
    var mTargetType: Int = -1
    var mTargetId: String? = null
    /**
     * Index-aligned with mCompanionNameList, so a spinner position selects the matching code;
     * index 0 holds an empty code paired with the "not selected" label.
     */
    private var mCompanionCdList: Array<String> = arrayOf()
    private var mCompanionNameList: Array<String> = arrayOf()
    /**
     * Either empty or "yyyy-MM", zero-padded; it is always sent as visit_date, even when empty.
     */
    private var mVisitDate: String = ""

    /**
     * Entries with an id are images already on the server. Entries with a bitmap but no id are new
     * images that convertImage encodes.
     */
    internal val mImageList: MutableList<ImageInfo> = mutableListOf()
    /**
     * Sent as image_delete only when non-empty.
     */
    internal var mDeleteImageList: Array<Int> = arrayOf()

    /**
     * A positive value switches the screen into edit mode and is also sent as review_id.
     */
    var mLetsReviewId = -1
    /**
     * Assigned only when callGetReview succeeds; callPostReview reads it only in edit mode and
     * inside a try block.
     */
    lateinit var mBeforeData: ReviewInfo
    /**
     * Set on the first member-detail response, success or not, so onResume only reloads after the
     * initial load has finished.
     */
    var isInitMemberDetail = false

    /**
     * Defaults for a new post; callGetReview overwrites all three from the loaded review.
     */
    var mLevel: Int = 1
    var mReviewId = -1
    var mParentReviewId = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _mBinding = FragmentPostReviewBinding.inflate(inflater)

        // Progress is dismissed only by the failure branches below or by the handlers passed to
        // the second call.
        showProgress()
        // 編集の場合はロード処理
        if (mLetsReviewId > 0) {
            // Hiding the member blocks in edit mode makes checkInput skip name validation and
            // makes onPost skip callEditBase.
            mBinding.reviewMemberTitleView.visibility = View.GONE
            mBinding.reviewMemberInfoFirstView.visibility = View.GONE
            mBinding.reviewMemberInfoOtherView.visibility = View.GONE
            mBinding.postButton.text = getString(R.string.review_edit)
            // The companion list must load before the review, because callGetReview looks up the
            // saved companion code in mCompanionCdList to select the spinner position.
            callCompanionList { success ->
                if (success) {
                    callGetReview(OnCreateViewDismissHandler(this))
                } else {
                    dismissProgress()
                    activity?.finish()
                }
            }
        } else {
            // New post: member details decide which name block is visible before the companion
            // spinner is filled.
            callMemberDetail { success ->
                if (success) {
                    callCompanionList(OnCreateViewDismissHandler2(this))
                } else {
                    dismissProgress()
                    activity?.finish()
                }
            }
        }

        // With an empty list this shows only the add-photo slot; checkInput starts the post button
        // disabled and grey.
        setImageView()
        checkInput()

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ヘッダーの設定
        mBinding.toolbar.setMainTitle(mTitle ?: "")
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // 投稿ボタンの設定
        mBinding.postButton.isEnabled = false
        // Stays disabled until checkInput finds every required field filled.
        mBinding.postButton.setOnClickListener { onPost(it) }

        // 星評価がタッチされた場合
        mBinding.ratingView.setOnRatingBarChangeListener { _, _, _ ->
            checkInput()
        }

        // 感想に変更があった場合
        mBinding.reviewContent.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkInput()
            }
        })
        // フォーム種別が変更された場合
        mBinding.reviewNameTypeRadioGroup.setOnCheckedChangeListener { _, _ ->
            checkInput()
        }
        // 訪問日が押された場合
        mBinding.visitDateText.setOnClickListener {
            showDatePicker()
        }
        // 編集が押された場合
        mBinding.edit.setOnClickListener { onEdit(it) }

        // 写真領域の大きさを設定
        mBinding.photoListView.post {
            val width = (mBinding.photoListView.width / 2.0).toInt()
            val height = (width * 0.65).toInt()
            val density = CommonUtility.dpToPx(4, requireContext()).toInt()

            mBinding.photoListView.children.forEach {
                val params = GridLayout.LayoutParams()
                params.width = width
                params.height = height
                params.topMargin = density
                params.bottomMargin = density
                it.layoutParams = params
            }
        }

        // 氏名が変更された場合
        mBinding.firstName.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkInput()
            }
        })
        mBinding.lastName.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkInput()
            }
        })
        mBinding.nickname.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkInput()
            }
        })
    }

    /**
     * The result pair holds a success flag and the image Uri; a cancelled capture returns without
     * changes.
     */
    internal val cameraActivityResultLauncher = registerForActivityResult(
        TakePictureWithUriContract()
    ) { result ->
        // 写真に対する処理
        if (!result.first) return@registerForActivityResult

        val stream = activity?.contentResolver?.openInputStream(result.second)

        if (stream != null) {
            // A second stream is opened on the same Uri because decodeStream consumes the first,
            // and ExifInterface needs its own stream to read the orientation tag.
            val exifStream = activity?.contentResolver?.openInputStream(result.second)
            if (exifStream != null) {
                val bmImg = BitmapFactory.decodeStream(stream)
                val exifInterface = ExifInterface(exifStream)
                exifStream.close()
                val orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Only 90, 180 and 270 degree tags are corrected; mirrored or missing tags keep
                // the decoded bitmap as is.
                val mainImage = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(bmImg, 90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(bmImg, 180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(bmImg, 270f)
                    else -> bmImg
                }
                // Camera images are resized and appended without checking the seven-image count
                // here.
                val resizeImg = resizeImage(mainImage)
                mImageList.add(ImageInfo(resizeImg))
                setImageView()
            }
            stream.close()
        }
    }

    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A single pick arrives in data, a multi-selection in clipData; a stream that fails to
            // decode yields null, and that image is skipped.
            if (result?.data?.data != null) {
                val stream = activity?.contentResolver?.openInputStream(result.data!!.data!!)
                val bmImg = BitmapFactory.decodeStream(stream)
                stream?.close()
                if (bmImg != null) {
                    val resizeImg = resizeImage(bmImg)
                    mImageList.add(ImageInfo(resizeImg))
                }
                setImageView()
            } else if (result?.data?.clipData != null) {
                val count = result.data!!.clipData!!.itemCount
                for (i in 0 until count) {
                    val uri = result.data!!.clipData!!.getItemAt(i).uri

                    val inputStream = activity?.contentResolver?.openInputStream(uri)
                    val bmImg = BitmapFactory.decodeStream(inputStream)
                    inputStream?.close()
                    if (bmImg != null) {
                        val resizeImg = resizeImage(bmImg)
                        mImageList.add(ImageInfo(resizeImg))
                    }
                    // Checked after each addition, so the list never grows past seven here; e.g.
                    // with 5 images already present, the first two decodable picks are added and
                    // the loop stops.
                    if (mImageList.size >= 7) {
                        break
                    }
                }
                setImageView()
            }
        }
    }

    /**
     * The matrix rotation produces a new bitmap whose width and height swap for 90 and 270
     * degrees; filtering smooths the result.
     */
    private fun rotateImage(srcImg: Bitmap, degree: Float): Bitmap {
        val iw = srcImg.width
        val ih = srcImg.height
        val matrix = Matrix()
        matrix.setRotate(degree)
        return Bitmap.createBitmap(srcImg, 0, 0, iw, ih, matrix, true)
    }

    /**
     * Caps the longer side at 1920 px and keeps the aspect ratio. For example, 4000x3000 has rate
     * 1.333 and becomes 1920x1440, 3000x4000 has rate 0.75 and becomes 1440x1920, a 2000x2000
     * square becomes 1920x1920, and 800x600 keeps its size.
     */
    private fun resizeImage(srcImg: Bitmap): Bitmap {
        val rate = srcImg.width.toFloat() / srcImg.height.toFloat()
        val imageWidth = if (srcImg.width >= srcImg.height) {
            if (srcImg.width >= 1920) 1920 else srcImg.width
        } else {
            if (srcImg.height >= 1920) (1920 * rate).toInt() else srcImg.width
        }
        val imageHeight = if (srcImg.height >= srcImg.width) {
            if (srcImg.height >= 1920) 1920 else srcImg.height
        } else {
            if (srcImg.width >= 1920) (1920 / rate).toInt() else srcImg.height
        }
        return Bitmap.createScaledBitmap(srcImg, imageWidth, imageHeight, true)
    }

    // カメラからの写真取得
    private fun onPicture(picture: Bitmap?) {
        picture?.let {
            mImageList.add(ImageInfo(it))
            setImageView()
        }
    }

    // ライブラリー選択
    private fun selectImage() {
        // Both options need a BaseActivity; without one the chooser is not shown.
        val activity = (activity as? BaseActivity) ?: return

        CommonUtility.showSelectImage(activity,
            {
                (this@PostReviewFragment.activity as? BaseActivity)?.let { baseActivity ->
                    CameraManager.checkPermissions(baseActivity, CameraFuncHandler(baseActivity, this))
                }
            },
            {
                // On Android 13 and later the system photo picker is used with a per-pick limit;
                // on older versions ACTION_PICK allows multiple images, and the seven-image cap is
                // applied in the result loop instead.
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                        // 最大7枚まで選択可能
                        if (mImageList.size < 7) {
                            // The picker limit is the number of free slots, e.g. 3 existing images
                            // allow 4 more.
                            val maxCount = 7 - mImageList.size
                            putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxCount)
                        }
                    }
                } else {
                    Intent(Intent.ACTION_PICK).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                }
                // The result arrives in activityResultLauncher.
                activityResultLauncher.launch(intent)
            })
    }

    override fun onResume() {
        super.onResume()

        // Reloads member details when the fragment comes back, e.g. after EditProfileActivity, so
        // name fields and the name block match the profile; only progress is cleared, whatever the
        // outcome.
        if (isInitMemberDetail) {
            showProgress()
            callMemberDetail {
                dismissProgress()
            }
        }
    }

    // バリデーション
    private fun checkInput() {
        var isFilled = true

        // 評価がされているか
        if (mBinding.ratingView.rating <= 0) {
            isFilled = false
        }
        // 感想が入力されているか
        if (mBinding.reviewContent.text.isEmpty()) {
            isFilled = false
        }

        if (mBinding.reviewMemberInfoFirstView.visibility == View.VISIBLE) {
            val type = getReviewNameTypeValue(mBinding.reviewNameTypeRadioGroup.checkedRadioButtonId)
            if (type == 1) {
                // 本名の場合、姓名が入力されていなかったらエラー
                if (mBinding.firstName.text.isEmpty() == true ||
                    mBinding.lastName.text.isEmpty() == true) {
                    isFilled = false
                }
            } else if (type == 2) {
                if (mBinding.nickname.text.isEmpty() == true) {
                    isFilled = false
                }
            } else {
                isFilled = false
            }
        }

        // Enabled state and text colour are switched together so the button looks disabled
        // whenever it cannot be pressed.
        if (isFilled) {
            mBinding.postButton.isEnabled = true
            mBinding.postButton.setTextColor(requireContext().getColor(R.color.mainMypageColor))
        } else {
            mBinding.postButton.isEnabled = false
            mBinding.postButton.setTextColor(requireContext().getColor(R.color.disableColor))
        }
    }

    // レビュー情報取得
    private fun callGetReview(completed: (Boolean) -> Unit) {
        // The response arrives off the UI thread, so the views are filled inside runOnUiThread.
        ReviewModel.getInstance().getReview(requireContext(), mLetsReviewId) { result, error ->
            activity?.runOnUiThread {
                if (result?.info != null) {
                    mBeforeData = result.info

                    mLevel = mBeforeData.level
                    mReviewId = mBeforeData.t_lets_review_id
                    mParentReviewId = mBeforeData.parent_review_id ?: -1

                    // ターゲット情報の設定
                    val spotCd = mBeforeData.spot_cd
                    val eventCd = mBeforeData.event_cd
                    // A non-empty spot_cd takes priority over event_cd; if both are empty, the
                    // target fields keep their prior values.
                    if (spotCd != null && spotCd.isNotEmpty()) {
                        mTargetType = 1
                        mTargetId = mBeforeData.spot_cd
                        mTitle = mBeforeData.spot_name
                    } else if (eventCd != null && eventCd.isNotEmpty()) {
                        mTargetType = 2
                        mTargetId = mBeforeData.event_cd
                        mTitle = mBeforeData.event_name
                    }
                    mBinding.toolbar.setMainTitle(mTitle ?: "")

                    // 評価
                    mBinding.ratingView.rating = mBeforeData.evaluation_score.toFloat()
                    // レビュータイトル
                    mBinding.reviewTitle.setText(mBeforeData.review_title)
                    // 感想
                    mBinding.reviewContent.setText(mBeforeData.review_text)
                    // 訪問日
                    val arr = (mBeforeData.visit_date ?: "").split("-")
                    if (arr.size >= 2) {
                        val year = arr[0].toInt()
                        val month = arr[1].toInt()
                        mVisitDate = String.format("%04d-%02d", year, month)
                        mBinding.visitDateText.text = String.format("%04d年%02d月", year, month)
                    }
                    // 同行者
                    val companionCd = mCompanionCdList.indexOf(mBeforeData.companion_cd)
                    // The position comes from the code array, which index-aligns with the spinner
                    // entries loaded beforehand.
                    mBinding.companionSpinner.setSelection(companionCd)
                    // 写真
                    mBeforeData.review_image_list.forEach {
                        // Server images start with a URL and id but no bitmap; setImageView
                        // downloads them through getBitmap.
                        mImageList.add(ImageInfo(null, it.review_image_url, it.t_lets_review_image_id))
                    }
                    setImageView()

                    completed(true)
                } else {
                    // On failure, progress is dismissed here and completed is passed to the
                    // message handler.
                    dismissProgress()

                    if (error != null && error.isNotEmpty()) {
                        showErrorMessage(error, func = GetReviewErrorCompleteFalse(completed))
                    } else {
                        showMessage(requireActivity().getString(R.string.other_error), GetReviewMessageCompleteFalse(completed))
                    }
                }
            }
        }
    }

    // 会員情報取得
    private fun callMemberDetail(completed: (Boolean) -> Unit) {
        MemberModel.instance.getMemberDetail(requireContext()) { result, error ->
            isInitMemberDetail = true

            activity?.runOnUiThread {
                // Both blocks start hidden, so on failure neither name block shows and checkInput
                // skips name checks.
                mBinding.reviewMemberInfoFirstView.visibility = View.GONE
                mBinding.reviewMemberInfoOtherView.visibility = View.GONE

                if (result?.info != null) {
                    // 今回が1回目のクチコミ投稿か
                    if (result.info.first_review_f == 1) {
                        mBinding.reviewMemberInfoFirstView.visibility = View.VISIBLE
                        mBinding.reviewMemberInfoOtherView.visibility = View.GONE

                        mBinding.firstName.setText(CommonUtility.decrypt(result.info.first_name ?: "").toString())
                        mBinding.lastName.setText(CommonUtility.decrypt(result.info.last_name ?: "").toString())
                        mBinding.nickname.setText(result.info.nick_name)

                        when (result.info.review_name_type) {
                            1 -> mBinding.reviewNameTypeName.isChecked = true
                            2 -> mBinding.reviewNameTypeNickname.isChecked = true
                        }
                    } else {
                        mBinding.reviewMemberInfoFirstView.visibility = View.GONE
                        mBinding.reviewMemberInfoOtherView.visibility = View.VISIBLE

                        // Later reviews show a read-only name: the nickname unless the name type
                        // is 1, in which case it is last name then first name joined by a space.
                        mBinding.reviewMemberNameValue.text = if (result.info.review_name_type != 1) {
                            result.info.nick_name
                        } else {
                            "${CommonUtility.decrypt(result.info.last_name ?: "")} ${CommonUtility.decrypt(result.info.first_name ?: "")}"
                        }
                    }

                    completed(true)
                } else {
                    dismissProgress()

                    if (error != null && error.isNotEmpty()) {
                        showErrorMessage(error, func = MemberDetailErrorCompleteFalse(completed))
                    } else {
                        showMessage(requireActivity().getString(R.string.other_error), MemberDetailMessageCompleteFalse(completed))
                    }
                }
            }
        }
    }

    // 同行区分一覧取得
    private fun callCompanionList(completed: (Boolean) -> Unit) {
        ReviewModel.getInstance().getCompanionList(requireContext()) { result, error ->
            activity?.runOnUiThread {
                if (result?.info != null) {
                    // A blank code paired with the "not selected" label is prepended, so spinner
                    // position 0 sends an empty companion_cd.
                    mCompanionCdList += ""
                    mCompanionNameList += getString(R.string.review_not_select)

                    result.info.list?.forEach {
                        // Null codes or names from the server become empty strings so the two
                        // arrays stay the same length.
                        mCompanionCdList += it.companion_cd ?: ""
                        mCompanionNameList += it.companion_name ?: ""
                    }

                    // 同行区分スピナーの設定
                    setSpinner(mBinding.companionSpinner, mCompanionNameList)

                    completed(true)
                } else {
                    dismissProgress()

                    if (error != null && error.isNotEmpty()) {
                        showErrorMessage(error, func = CompanionListErrorCompleteFalse(completed))
                    } else {
                        showMessage(requireActivity().getString(R.string.other_error), CompanionListMessageCompleteFalse(completed))
                    }
                }
            }
        }
    }

    // 基本項目の変更
    private fun callEditBase(completed: (Boolean) -> Unit) {
        // Only fields with content are sent, so empty inputs never clear server values.
        val data: MutableMap<String, Any> = mutableMapOf()
        getReviewNameTypeValue(mBinding.reviewNameTypeRadioGroup.checkedRadioButtonId)?.let {
            data["review_name_type"] = it
        }
        if (mBinding.nickname.text.isNotEmpty()) {
            data["nick_name"] = mBinding.nickname.text.toString()
        }
        if (mBinding.lastName.text.isNotEmpty()) {
            data["last_name"] = mBinding.lastName.text.toString()
        }
        if (mBinding.firstName.text.isNotEmpty()) {
            data["first_name"] = mBinding.firstName.text.toString()
        }

        // If nothing was entered, no request is made; progress is dismissed and the failure
        // message is shown with completed handed to its handler.
        if (data.isEmpty()) {
            dismissProgress()
            showMessage(requireActivity().getString(R.string.review_post_failure), EditBaseCompleteFalse(completed))
            return
        }

        // The server result goes to EditBaseResultHandler along with completed and this fragment.
        MemberModel.instance.edit(requireContext(), data, EditBaseResultHandler(completed, this))
    }

    // レビュー投稿処理
    private fun callPostReview(completed: (Boolean) -> Unit) {
        // 投稿用パラメーターの設定
        val data: MutableMap<String, Any> = mutableMapOf()
        // level and visit_date are always sent; every other key is added only when it has a value.
        data["level"] = mLevel
        if (mTargetType > 0) {
            data["target_type"] = mTargetType
        }
        if (mTargetId?.isNotEmpty() == true) {
            data["target_id"] = mTargetId ?: ""
        }
        if (mLetsReviewId > 0) {
            data["review_id"] = mLetsReviewId
        }
        // Both ids use the same key, so a positive mReviewId overwrites mLetsReviewId.
        if (mReviewId > 0) {
            data["review_id"] = mReviewId
        }
        if (mParentReviewId > 0) {
            data["parent_review_id"] = mParentReviewId
        }
        if (mBinding.reviewTitle.text.isNotEmpty()) {
            data["review_title"] = mBinding.reviewTitle.text.toString()
        }
        if (mBinding.reviewContent.text.isNotEmpty()) {
            data["review_text"] = mBinding.reviewContent.text.toString()
        }
        if (mBinding.ratingView.rating > 0) {
            data["evaluation_score"] = mBinding.ratingView.rating.toInt()
        }
        data["visit_date"] = mVisitDate

        val selected = mBinding.companionSpinner.selectedItemPosition
        // The bounds check keeps a spinner position outside the code array from being sent;
        // position 0 sends the blank code.
        if (selected >= 0 && mCompanionCdList.size > selected) {
            data["companion_cd"] = mCompanionCdList[selected]
        }
        if (mDeleteImageList.isNotEmpty()) {
            data["image_delete"] = mDeleteImageList
        }
        // Only edit mode sends update_date; the catch also covers reading mBeforeData before
        // callGetReview has assigned it.
        try {
            if (mLetsReviewId > 0 && mBeforeData.update_date != null) {
                data["update_date"] = mBeforeData.update_date!!
            }
        } catch (e: java.lang.Exception) {}

        // 画像をBase64に変換し、レビュー送信
        val param = Ref.ObjectRef<MutableMap<String, Any>>()
        param.element = data
        convertImage(PostReviewImagesHandler(param, this, completed))
    }

    // 画像の変換処理
    private fun convertImage(completed: (Array<String>?) -> Unit) {
        // With images, encoding runs on a worker thread and the result is delivered on the UI
        // thread. With none, completed gets null at once on the calling thread.
        if (mImageList.isNotEmpty()) {
            thread {
                var result: Array<String> = arrayOf()
                mImageList.forEach {
                    // Server images (with an id) are skipped, so a list of only server images
                    // yields an empty array rather than null.
                    if (it.id == null && it.image != null) {
                        result += CommonUtility.bitmapToBase64(it.image!!)
                    }
                }
                activity?.runOnUiThread {
                    completed(result)
                }
            }
        } else {
            completed(null)
        }
    }

    internal fun showError(error: List<jp.meltara.api.Error>, completed: () -> Unit) {
        // Runs showErrors on the main dispatcher and calls completed from its callback.
        GlobalScope.launch(Dispatchers.Main) {
            showErrors(error) { completed() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy; mBinding throws if used after this
        // point.
        _mBinding = null
    }

    // 編集ボタンが押された場合
    private fun onEdit(view: View) {
        // ユーザー情報更新ページを開く
        val intent = Intent(activity, EditProfileActivity::class.java).apply {
            // Opens the profile editor; onResume reloads member details when the user returns.
            putExtra("login_f", true)
        }
        activity?.startActivity(intent)
    }

    // 投稿ボタンが押された場合
    private fun onPost(view: View) {
        // 以前のエラーを非表示
        mBinding.titleError.visibility = View.GONE
        mBinding.reviewError.visibility = View.GONE
        mBinding.ratingError.visibility = View.GONE
        mBinding.visitDateError.visibility = View.GONE
        mBinding.companionError.visibility = View.GONE
        mBinding.photoError.visibility = View.GONE
        mBinding.nameError.visibility = View.GONE
        mBinding.nicknameError.visibility = View.GONE

        showProgress()

        // A visible first-review block means the name data must be saved with callEditBase before
        // the review is posted; if saving fails, nothing is posted.
        if (mBinding.reviewMemberInfoFirstView.visibility == View.VISIBLE) {
            callEditBase { success ->
                if (!success) {
                    dismissProgress()
                    return@callEditBase
                }

                callPostReview { posted ->
                    dismissProgress()

                    if (posted) {
                        // After a successful post, the activity finishes once the success message
                        // is dismissed.
                        showMessage(requireActivity().getString(R.string.review_post_success)) {
                            activity?.finish()
                        }
                    }
                }
            }
        } else {
            // Without the name block, the post goes directly out and its result is handled by
            // OnPostResultHandler.
            callPostReview(OnPostResultHandler(this))
        }
    }

    /**
     * Maps the checked radio button to the name-type code: 1 for the real-name option, 2 for the
     * nickname option, null when neither is checked.
     */
    private fun getReviewNameTypeValue(id: Int?): Int? {
        return if (id == R.id.review_name_type_name) {
            1
        } else if (id == R.id.review_name_type_nickname) {
            2
        } else {
            null
        }
    }

    /**
     * True when every entry already has a bitmap, including when the list is empty.
     */
    private fun checkBitmap(): Boolean {
        mImageList.forEach {
            if (it.image == null) {
                return false
            }
        }
        return true
    }

    /**
     * If every bitmap is present, completed runs at once on the caller's thread. Otherwise, images
     * with a URL are downloaded on a worker thread and completed runs there, which is why
     * setImageView switches back to the UI thread.
     */
    private fun getBitmap(completed: () -> Unit) {
        if (checkBitmap()) {
            completed()
            return
        }

        thread {
            mImageList.forEach {
                if (it.imageUrl != null) {
                    // submit().get() blocks, which is acceptable here because this is a worker
                    // thread; any failure falls back to the no_image drawable.
                    it.image = try {
                        Glide.with(requireContext())
                            .asBitmap()
                            .load(it.imageUrl!!)
                            .error(R.drawable.no_image)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                        requireContext().getDrawable(R.drawable.no_image)?.toBitmap()
                    }
                    // Clearing the URL marks the entry as loaded, so later redraws do not download
                    // it again.
                    it.imageUrl = null
                }
            }
            completed()
        }
    }

    internal fun setImageView() {
        getBitmap {
            activity?.runOnUiThread {
                var isFirst = false
                mBinding.photoListView.children.forEach {
                    // Each grid child's tag holds its 1-based slot number as text; the index into
                    // mImageList is one less.
                    val index = it.tag.toString().toInt() - 1
                    val photoLayout = it as? RelativeLayout
                    val photo = photoLayout?.get(0) as? ImageView
                    val delete = photoLayout?.get(1) as? ImageView

                    // Filled slots show the image and a delete button. The first empty slot below
                    // index 7 shows the add button, and the rest are hidden. For example, 3 images
                    // fill slots 1 to 3, slot 4 offers adding, and slots 5 onward are gone.
                    if (mImageList.size > index) {
                        // 画像がある場合、画像を表示
                        photo?.setImageBitmap(mImageList[index].image)
                        // Replaces any add-photo listener left from when this slot was empty.
                        photo?.setOnClickListener {   }
                        delete?.setOnClickListener {
                            val message = getString(R.string.review_delete_message)
                            val positive = getString(R.string.ok)
                            val negative = getString(R.string.cancel)
                            // Only server-side images are recorded for deletion. Removing shifts
                            // later images down by one, so the redraw re-binds every slot's
                            // listener to its new index.
                            showConfirm(message, positive, negative, DeleteImageCallback(this, index))
                        }
                        it.visibility = View.VISIBLE
                        photo?.visibility = View.VISIBLE
                        delete?.visibility = View.VISIBLE
                    } else if (index < 7 && !isFirst) {
                        // 次に登録できる画像にボタンを表示
                        photo?.setImageResource(R.drawable.img_add_photo)
                        photo?.setOnClickListener {
                            selectImage()
                        }
                        it.visibility = View.VISIBLE
                        photo?.visibility = View.VISIBLE
                        delete?.visibility = View.GONE

                        isFirst = true
                    } else {
                        // それ以外は非表示
                        it.visibility = View.GONE
                        photo?.visibility = View.GONE
                        delete?.visibility = View.GONE
                    }
                }
            }
        }
    }

    // 訪問日選択
    private fun showDatePicker() {
        // The picker starts at the stored visit month, or the current month if none is stored; the
        // stored month is 1-based and the picker's is 0-based, e.g. stored month 04 gives
        // initialMonth 3.
        val date = mVisitDate.split("-")
        val calendar = Calendar.getInstance()

        var initialYear: Int = calendar.get(Calendar.YEAR)
        var initialMonth: Int = calendar.get(Calendar.MONTH)
        if (date.size == 2) {
            try {
                initialYear = date[0].toInt()
                initialMonth = date[1].toInt() - 1
            } catch(e: java.lang.Exception) {}
        }

        // The allowed range is the current moment back to 11 months earlier, giving 12 selectable
        // calendar months.
        val maxDate = calendar.timeInMillis
        calendar.add(Calendar.MONTH, -11)
        val minDate = calendar.timeInMillis

        val dialog = DayPickerDialog.newInstance(initialYear, initialMonth, minDate, maxDate)
        dialog.show(requireActivity().supportFragmentManager, "dayPicker")

        // Registered again on each open under the same key, so only the latest listener is active,
        // and it is tied to the view lifecycle.
        parentFragmentManager.setFragmentResultListener("req_day_pick", viewLifecycleOwner) { _, bundle ->
            val year = bundle.getInt("key_year")
            val month = bundle.getInt("key_month")
            // The returned month is 0-based and stored plus one. A non-positive year or negative
            // month clears the date and shows "-".
            if (year > 0 && month >= 0) {
                mVisitDate = String.format("%04d-%02d", year, month + 1)
                mBinding.visitDateText.text = String.format("%04d年%02d月", year, month + 1)
            } else {
                mVisitDate = ""
                mBinding.visitDateText.text = "-"
            }
        }
    }

    // スピナー初期設定
    private fun setSpinner(spinner: DynamicSpinner, list: Array<String>) {
        // The adapter gets the "not selected" string as an extra argument alongside the item list.
        val adapter = DynamicArrayAdapter(requireContext(), R.layout.view_spinner_text, list,
            getString(R.string.review_not_select)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

        // 同行区分が選択された場合
        // The first call comes from the adapter being attached, not from a user choice, so it is
        // skipped.
        spinner.onItemSelectedListener = SpinnerItemSelectedListener(Ref.BooleanRef(), adapter)
    }
}
