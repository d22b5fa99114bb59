/*
 * Marker view interface for the help screen that adds nothing to IBaseView.
 */
package com.selvolio.pinpin.ui.activity.me.help

import zentafen.base.IBaseView

interface HelpZhongXinView : IBaseView
