package com.selvolio.pinpin.ui.activity.dialog.tishi

import zentafen.base.IBaseView

/**
 * View for the tip dialog, adding nothing beyond IBaseView's callbacks.
 */
interface TiShiView : IBaseView
