/*
 * Extension on EditProfileFragment that applies what a picker screen returned. A chosen image
 * becomes the icon, shrunk to fit within 200x200 and rounded. A chosen area or category list
 * updates its label and stored code list. Each branch sets the shared isChange flag and enables
 * save when it sees a difference. mAreaList and mCategoryList are the baseline the next result is
 * compared against. Anything but RESULT_OK, or an unknown request code, is ignored.
 */
package jp.meltara.mypage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

import jp.meltara.R
import jp.meltara.common.CommonUtility

/**
 * オンアクチビティリザルト
 */
internal fun EditProfileFragment.handleActivityResult(
    requestCode: Int, resultCode: Int, data: Intent?
) {
    if (resultCode == Activity.RESULT_OK) {
        when (requestCode) {
            EditProfileFragment.READ_REQUEST_CODE -> if (data != null) {
                val uri = data.data
                if (uri != null) {
                    try {
                        val resolver = activity?.contentResolver
                        // If decodeStream cannot decode the data it returns null, so the width
                        // check below throws and the catch block runs.
                        val inputStream: InputStream? = activity?.let { resolver?.openInputStream(uri) }
                        // use closes the stream after decoding, even if decoding throws.
                        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                        //bitmapの画像サイズをチェック　200*200以上はここで削っておく、もしかすると画像のサイズが数MBとかもあるかも
                        if (bitmap.width > 200 || bitmap.height > 200) {
                            //200*200に画像リサイズ
                            if (bitmap.width > bitmap.height) {
                                // Landscape: width is pinned to 200 and height scaled by the same
                                // ratio, e.g. 800x600 gives 200x150.
                                val width: Int = (200f).toInt()
                                val h: Float = bitmap.height * (200f / bitmap.width)
                                val height = h.toInt()
                                mIconBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
                            } else {
                                // Portrait or square: height is pinned to 200. For example,
                                // 300x600 gives width 300*(200/600)=100, and toInt truncates, so
                                // 333x1000 gives 66x200.
                                val w: Float = bitmap.width * (200f / bitmap.height)
                                val width = w.toInt()
                                val height = (200f).toInt()
                                mIconBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
                            }
                        } else {
                            // Images no larger than 200 on either side are kept as decoded, never
                            // upscaled.
                            mIconBitmap = bitmap
                        }
                        // mIconBitmap was assigned on every branch above, which is what the
                        // non-null assertion relies on. The icon is drawn with a 50dp corner
                        // radius.
                        CommonUtility.setCornerRadiusImage(
                            requireContext(),
                            mIconBitmap!!,
                            mBinding.icon,
                            CommonUtility.dpToPx(50, requireContext())
                        )

                        // Picking a new image cancels an earlier delete, so isDeleteIcon goes back
                        // to false.
                        isChange = true
                        isDeleteIcon = false
                        mBinding.save.isEnabled = true
                        mBinding.save.setTextColor(requireContext().getColor(R.color.mainMypageColor))
                    } catch (e: Exception) {
                        // 異常処理
                        val errorMessage = requireActivity().getString(R.string.other_error)
                        // Any exception from opening, decoding, scaling or drawing ends here with
                        // the generic error, and the change flags above are not set.
                        showMessage(errorMessage)
                    }
                }
            }

            // Area names are joined with "/" for the label, e.g. ["A","B"] gives "A/B". If data or
            // the extra is missing, the label is empty.
            EditProfileFragment.AREA_REQUEST_CODE -> {
                var strArray: Array<String>? = null
                data?.let {
                    strArray = it.getStringArrayExtra("select_area_name_list")
                }
                var areaName = ""
                strArray?.forEach {
                    if (areaName.isNotEmpty()) {
                        areaName += "/"
                    }
                    areaName += it
                }
                mBinding.areaValue.text = areaName
                mArea = areaName

                // strArray is reused for the codes. Clearing it first makes a missing code extra
                // fall back to an empty array instead of keeping the names.
                strArray = null
                data?.let { intent ->
                    strArray = intent.getStringArrayExtra("select_area_cd_list")
                }
                if (strArray == null) {
                    strArray = arrayOf()
                }

                // A different count always counts as a change. With equal counts, each new code is
                // looked up in mAreaList and any code not found marks a change. Order is ignored,
                // so [1,2] after [2,1] is no change. isChange is only ever set here, never
                // cleared.
                if (strArray!!.size == mAreaList.size) {
                    for (str in strArray!!) {
                        val set = mAreaList.filter { str == it }
                        if(set.isEmpty()) {
                            mBinding.save.isEnabled = true
                            mBinding.save.setTextColor(requireContext().getColor(R.color.mainMypageColor))
                            isChange = true
                        }
                    }
                } else {
                    mBinding.save.isEnabled = true
                    mBinding.save.setTextColor(requireContext().getColor(R.color.mainMypageColor))
                    isChange = true
                }

                // The new codes become the baseline for the next pick.
                mAreaList.clear()
                for (str in strArray!!) {
                    mAreaList.add(str)
                }
            }

            // Same steps as the area branch, using the category extras, label and mCategoryList.
            EditProfileFragment.CATEGORY_REQUEST_CODE -> {
                var strArray: Array<String>? = null
                data?.let {
                    strArray = it.getStringArrayExtra("select_category_name_list")
                }
                var categoryName = ""
                strArray?.forEach {
                    if (categoryName.isNotEmpty()) {
                        categoryName += "/"
                    }
                    categoryName += it
                }
                mBinding.categoryValue.text = categoryName
                mCategory = categoryName

                strArray = null
                data?.let { intent ->
                    strArray = intent.getStringArrayExtra("select_category_cd_list")
                }
                if (strArray == null) {
                    strArray = arrayOf()
                }

                if (strArray!!.size == mCategoryList.size) {
                    for (str in strArray!!) {
                        val set = mCategoryList.filter { str == it }
                        if(set.isEmpty()) {
                            mBinding.save.isEnabled = true
                            mBinding.save.setTextColor(requireContext().getColor(R.color.mainMypageColor))
                            isChange = true
                        }
                    }
                } else {
                    mBinding.save.isEnabled = true
                    mBinding.save.setTextColor(requireContext().getColor(R.color.mainMypageColor))
                    isChange = true
                }

                mCategoryList.clear()
                for (str in strArray!!) {
                    mCategoryList.add(str)
                }
            }

            else -> return
        }
    }
}
