/*
 * Dialog click handler that dismisses only on dialog_center_text_view; any other id is ignored,
 * and a null view or dialog throws.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.view.View
import com.selvolio.pinpin.R
import zentafen.utils.MyDialog

object CenterItemDismissListenerAlt : MyDialog.OnCenterItemClickListener {
    override fun OnCenterItemClick(dialog: MyDialog?, view: View?) {
        when (view!!.id) {
            R.id.dialog_center_text_view -> dialog!!.dismiss()
        }
    }
}
