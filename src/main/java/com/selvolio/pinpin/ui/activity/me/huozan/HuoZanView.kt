/*
 * Adds no members of its own beyond the IBaseView contract.
 */
package com.selvolio.pinpin.ui.activity.me.huozan

import zentafen.base.IBaseView

interface HuoZanView : IBaseView {
}
