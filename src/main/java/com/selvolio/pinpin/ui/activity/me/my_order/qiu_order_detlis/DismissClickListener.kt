/*
 * A dialog click handler that closes the MyDialog when tv_cancel or tv_confirm is tapped; clicks
 * on any other view id do nothing.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis

import android.view.View

import com.selvolio.pinpin.R

import zentafen.utils.MyDialog

object DismissClickListener : MyDialog.OnCenterItemClickListener {
    override fun OnCenterItemClick(dialog: MyDialog, view: View) {
        when (view.id) {
            R.id.tv_cancel -> dialog.dismiss()
            R.id.tv_confirm -> dialog.dismiss()
        }
    }
}
