/*
 * View contract that TiXianActivity implements; it declares nothing beyond IBaseView.
 */
package com.selvolio.pinpin.ui.activity.me.accout.tixian

import zentafen.base.IBaseView

interface TiXianView : IBaseView {
}
