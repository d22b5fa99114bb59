/*
 * Empty view contract for ChangeStateActivity that adds nothing to IBaseView.
 */
package com.selvolio.pinpin.ui.activity.me.xuanze

import zentafen.base.IBaseView

interface ChangeStateView : IBaseView {

}
