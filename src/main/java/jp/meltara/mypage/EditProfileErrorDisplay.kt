/*
 * Shows server-side validation errors on the profile edit form. Each error's error_column is
 * matched against a fixed set of column names, and each match unhides the matching error TextView
 * in the fragment's binding and fills it with the error's message. Only matched errors are
 * gathered, and that list is then passed to showErrorMessage. Errors whose column is not in the
 * set get no field message and are not passed on.
 */
package jp.meltara.mypage

import android.view.View

import jp.meltara.api.Error

internal fun EditProfileFragment.showErrorList(errors: List<Error>) {
    // Holds only errors whose column matched a branch below, so its size can be smaller than
    // errors.size and is zero when nothing matched.
    val errorList = arrayListOf<Error>()
    for(e in errors) {
        // If two errors share a column, both are added to errorList, but the TextView ends up
        // showing only the later message because each branch overwrites the text.
        when (e.error_column) {
            "nick_name" -> {
                errorList.add(e)
                mBinding.nickNameError.visibility = View.VISIBLE
                mBinding.nickNameError.text = e.error_msg
            }
            "first_name_kana" -> {
                errorList.add(e)
                mBinding.firstNameKanaError.visibility = View.VISIBLE
                mBinding.firstNameKanaError.text = e.error_msg
            }
            "last_name_kana" -> {
                errorList.add(e)
                mBinding.lastNameKanaError.visibility = View.VISIBLE
                mBinding.lastNameKanaError.text = e.error_msg
            }
            "job_type" -> {
                errorList.add(e)
                mBinding.jobError.visibility = View.VISIBLE
                mBinding.jobError.text = e.error_msg
            }
            "image_data" -> {
                // The image_data column is reported next to the icon picker, under
                // selectIconError.
                errorList.add(e)
                mBinding.selectIconError.visibility = View.VISIBLE
                mBinding.selectIconError.text = e.error_msg
            }
            "marriage_type" -> {
                errorList.add(e)
                mBinding.marriageError.visibility = View.VISIBLE
                mBinding.marriageError.text = e.error_msg
            }
            "birthdate" -> {
                errorList.add(e)
                mBinding.birthdayError.visibility = View.VISIBLE
                mBinding.birthdayError.text = e.error_msg
            }
            "first_name" -> {
                errorList.add(e)
                mBinding.firstNameError.visibility = View.VISIBLE
                mBinding.firstNameError.text = e.error_msg
            }
            "zip_code" -> {
                // zip_code has no TextView of its own and reports on addressError instead, so an
                // address error is shown whenever the postal code fails.
                errorList.add(e)
                mBinding.addressError.visibility = View.VISIBLE
                mBinding.addressError.text = e.error_msg
            }
            "car_type" -> {
                errorList.add(e)
                mBinding.carError.visibility = View.VISIBLE
                mBinding.carError.text = e.error_msg
            }
            "tel" -> {
                errorList.add(e)
                mBinding.telError.visibility = View.VISIBLE
                mBinding.telError.text = e.error_msg
            }
            "lets_id" -> {
                errorList.add(e)
                mBinding.letsIdError.visibility = View.VISIBLE
                mBinding.letsIdError.text = e.error_msg
            }
            "review_name_type" -> {
                errorList.add(e)
                mBinding.reviewNameTypeError.visibility = View.VISIBLE
                mBinding.reviewNameTypeError.text = e.error_msg
            }
            "pet_type" -> {
                errorList.add(e)
                mBinding.petError.visibility = View.VISIBLE
                mBinding.petError.text = e.error_msg
            }
            "child_type" -> {
                errorList.add(e)
                mBinding.childError.visibility = View.VISIBLE
                mBinding.childError.text = e.error_msg
            }
            "last_name" -> {
                errorList.add(e)
                mBinding.lastNameError.visibility = View.VISIBLE
                mBinding.lastNameError.text = e.error_msg
            }
        }
    }
    // Runs even when errors is empty or nothing matched. In that case it receives an empty list.
    showErrorMessage(errorList)
}
