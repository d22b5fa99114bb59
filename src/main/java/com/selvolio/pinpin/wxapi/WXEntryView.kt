/*
 * Empty view interface for WXEntryPresenter, adding no members to IBaseView.
 */
package com.selvolio.pinpin.wxapi

import zentafen.base.IBaseView

interface WXEntryView : IBaseView
