/*
 * Marks the listening screen's view type for its presenter, adding nothing.
 */
package com.selvolio.pinpin.ui.activity.ting

import zentafen.base.IBaseView

interface TingDanView : IBaseView {

}
