package model

/**
 * Stand-in for UpdateAppUtils 2.x's UpdateConfig (not served by any registry). force: the dialog can't be
 * dismissed. alwaysShowDownLoadDialog is kept as given; the stand-in downloads nothing.
 */
data class UpdateConfig(var alwaysShowDownLoadDialog: Boolean, var force: Boolean)
