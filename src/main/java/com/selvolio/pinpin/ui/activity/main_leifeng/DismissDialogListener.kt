/*
 * Dialog button listener that dismisses the dialog, whatever button index is passed.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
