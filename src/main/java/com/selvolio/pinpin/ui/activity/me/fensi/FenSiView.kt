/*
 * Declares no members of its own beyond those inherited from IBaseView.
 */
package com.selvolio.pinpin.ui.activity.me.fensi

import zentafen.base.IBaseView

interface FenSiView:IBaseView{
}
