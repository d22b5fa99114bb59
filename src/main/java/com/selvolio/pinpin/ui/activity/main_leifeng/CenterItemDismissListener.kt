/*
 * Dismisses the dialog when the clicked view is dialog_center_text_view; other ids do nothing, and
 * a null view throws.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.view.View
import com.selvolio.pinpin.R
import zentafen.utils.MyDialog

object CenterItemDismissListener : MyDialog.OnCenterItemClickListener {
    override fun OnCenterItemClick(dialog: MyDialog?, view: View?) {
        when (view!!.id) {
            R.id.dialog_center_text_view -> dialog!!.dismiss()
        }
    }
}
