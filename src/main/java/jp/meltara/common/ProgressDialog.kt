/*
 * Builds a progress dialog from the dialog_progress layout with the ProgressDialog style, and
 * neither the back key nor an outside touch dismisses it. The companion object keeps one shared
 * instance, so every caller shows and dismisses that same fragment.
 */
package jp.meltara.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.meltara.R

class ProgressDialog : DialogFragment(){

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.ProgressDialog)
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_progress, null)
        builder.setView(view)
        val dialog = builder.create()
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    companion object {
        val instance = ProgressDialog()
    }
}
