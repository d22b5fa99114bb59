/*
 * Adds nothing to IBaseView; MyOrderActivity implements it for its presenter.
 */
package com.selvolio.pinpin.ui.activity.me.my_order

import zentafen.base.IBaseView

interface MyOrderView: IBaseView {
}
