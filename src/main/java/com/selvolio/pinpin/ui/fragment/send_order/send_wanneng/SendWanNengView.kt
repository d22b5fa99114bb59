/*
 * View contract adding to IBaseView one callback, moneyAll, that receives a MoneyAllDate.
 */
package com.selvolio.pinpin.ui.fragment.send_order.send_wanneng

import com.selvolio.pinpin.bean.MoneyAllDate
import zentafen.base.IBaseView

interface SendWanNengView : IBaseView {
    fun moneyAll(t: MoneyAllDate)
}
