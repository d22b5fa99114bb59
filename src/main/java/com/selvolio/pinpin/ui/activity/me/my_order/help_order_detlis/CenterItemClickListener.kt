/*
 * Handles clicks inside a MyDialog. The help-center and cancel buttons both just dismiss the
 * dialog, and clicks on any other view id do nothing.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis

import android.view.View
import com.selvolio.pinpin.R
import zentafen.utils.MyDialog

object CenterItemClickListener :MyDialog.OnCenterItemClickListener {
    override fun OnCenterItemClick(dialog: MyDialog?, view: View?) {
        when (view!!.id) {//帮中心
            R.id.btn_help_center -> {
                dialog!!.dismiss()
            }
            R.id.btn_cancel -> {
                dialog!!.dismiss()
            }
        }
    }
}
