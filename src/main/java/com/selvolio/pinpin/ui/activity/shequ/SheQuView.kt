/*
 * Marker view interface for the community screen, adding nothing to IBaseView.
 */
package com.selvolio.pinpin.ui.activity.shequ

import zentafen.base.IBaseView

interface SheQuView: IBaseView {
}
