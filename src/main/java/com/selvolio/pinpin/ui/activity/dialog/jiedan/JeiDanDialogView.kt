/*
 * Marker view contract for this dialog, adding nothing to IBaseView.
 */
package com.selvolio.pinpin.ui.activity.dialog.jiedan

import zentafen.base.IBaseView

interface JeiDanDialogView: IBaseView
