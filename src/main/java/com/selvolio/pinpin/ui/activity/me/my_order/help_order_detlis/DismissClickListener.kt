/*
 * Shared dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis

import android.content.DialogInterface

object  DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
