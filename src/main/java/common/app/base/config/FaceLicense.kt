/*
 * Two compile-time constants, which const val copies into every place that reads them.
 */
package common.app.base.config

/**
 * The face SDK licence this app is registered under (placeholders, like the WeChat app id).
 */
object FaceLicense {
    const val LICENSE_ID = "YOUR_FACE_LICENSE_ID"
    const val LICENSE_FILE = "idl-license.face-android"
}
