/*
 * Shows a year-and-month picker in an alert dialog and reports the choice to the parent fragment
 * manager as a fragment result under REQ_DAY_PICK. newInstance packs the initial year, the month
 * and the minimum and maximum dates in epoch milliseconds into the arguments, and onCreateDialog
 * reads them back. The date-changed listener keeps two fields up to date with the picker's current
 * value. Done sends those fields, Close sends the initial arguments, and Deselect sends -1 for
 * both keys.
 */
package jp.meltara.common

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import jp.meltara.R

class DayPickerDialog : DialogFragment() {
    private var mSelectedYear = -1
    private var mSelectedMonthOfYear = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val year = requireArguments().getInt(ARG_YEAR)
        val month = requireArguments().getInt(ARG_MONTH)
        val minMillis = requireArguments().getLong(ARG_MIN)
        val maxMillis = requireArguments().getLong(ARG_MAX)

        val picker = DatePicker(context, null, R.style.DatePickerDialogSpinnerDatePickerStyle)
        // The day column is looked up by the platform's own view id and hidden, so the user sees
        // only the year and month columns.
        picker.findViewById<View>(Resources.getSystem().getIdentifier("day", "id", "android"))
            .visibility = View.GONE
        picker.calendarViewShown = false
        // The day is pinned to 1 because its column is hidden. The month uses DatePicker's
        // zero-based numbering, so 0 means January.
        picker.updateDate(year, month, 1)
        picker.minDate = minMillis
        picker.maxDate = maxMillis

        // The fields are seeded with the initial values, so pressing Done without scrolling
        // returns the year and month the dialog opened with.
        mSelectedYear = year
        mSelectedMonthOfYear = month

        val dialog = this
        // The day argument is ignored; only the year and month are tracked.
        picker.setOnDateChangedListener { _, selectedYear, selectedMonth, _ ->
            dialog.mSelectedYear = selectedYear
            dialog.mSelectedMonthOfYear = selectedMonth
        }

        val adb = AlertDialog.Builder(requireContext())
        adb.setView(picker)
        adb.setPositiveButton(R.string.done) { d, _ ->
            d.dismiss()
            dialog.parentFragmentManager.setFragmentResult(
                REQ_DAY_PICK,
                bundleOf(
                    KEY_YEAR to dialog.mSelectedYear,
                    KEY_MONTH to dialog.mSelectedMonthOfYear
                )
            )
        }
        adb.setNegativeButton(R.string.close) { d, _ ->
            d.dismiss()
            // Close reports the original arguments, so any scrolling the user did is dropped.
            dialog.parentFragmentManager.setFragmentResult(
                REQ_DAY_PICK,
                bundleOf(
                    KEY_YEAR to year,
                    KEY_MONTH to month
                )
            )
        }
        // Sending -1 for both keys tells the listener that no month is selected.
        adb.setNeutralButton(R.string.deselect) { d, _ ->
            d.dismiss()
            dialog.parentFragmentManager.setFragmentResult(
                REQ_DAY_PICK,
                bundleOf(
                    KEY_YEAR to -1,
                    KEY_MONTH to -1
                )
            )
        }

        return adb.create()
    }

    companion object {
        const val REQ_DAY_PICK = "req_day_pick"
        const val KEY_YEAR = "key_year"
        const val KEY_MONTH = "key_month"
        private const val ARG_YEAR = "arg_year"
        private const val ARG_MONTH = "arg_month"
        private const val ARG_MIN = "arg_min"
        private const val ARG_MAX = "arg_max"

        /**
         * Always create the dialog through this method, because onCreateDialog calls
         * requireArguments and would throw without these four entries.
         */
        fun newInstance(initYear: Int, initMonthOfYear: Int, minDate: Long, maxDate: Long) =
            DayPickerDialog().apply {
                arguments = bundleOf(
                    ARG_YEAR to initYear,
                    ARG_MONTH to initMonthOfYear,
                    ARG_MIN to minDate,
                    ARG_MAX to maxDate
                )
            }
    }
}
