/*
 * Shows an alert dialog with the info title, the info text and an OK button.
 */
package com.bellador.kingeben.ui.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bellador.kingeben.R
import dagger.hilt.android.AndroidEntryPoint

/** Tells what the subscription gives and how to pay for it. */
@AndroidEntryPoint
class InfoFragment : DialogFragment() {
    /**
     * The null listener still lets OK dismiss the dialog, and DialogFragment creates the dialog
     * again after a configuration change.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.info_title)
        .setMessage(R.string.info_text)
        .setPositiveButton(android.R.string.ok, null)
        .create()
}
