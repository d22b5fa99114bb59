/*
 * Three callbacks for the cancel dialog's view. Two of them, the confirmations, also carry the
 * order_sn they concern.
 */
package com.selvolio.pinpin.ui.activity.dialog.quxiao

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface QuXiaoDialogView : IBaseView {
    /** Result of a cancellation feedback or of cancelling the order. */
    fun onCancelResult(pojo: MvpBlankPojo)
    fun onQiuCancelConfirmed(pojo: MvpBlankPojo, order_sn: String)
    fun onHelperCancelConfirmed(pojo: MvpBlankPojo, order_sn: String)
}
