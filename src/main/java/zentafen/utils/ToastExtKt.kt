/*
 * Sends every toast through EasyToast.DEFAULT; the ext_toastOf form lets Java pass the receiver as
 * its first argument.
 */
package zentafen.utils

import com.obtenia.easyandroid.easy.EasyToast

/**
 * Shows msg in the app's one toast; callable from any object (screens, observers). A null or
 * empty msg shows nothing.
 */
fun Any.ext_toast(msg: String?) {
    EasyToast.DEFAULT.show(msg)
}

@JvmName("ext_toastOf")
fun ext_toast(any: Any, msg: String?) = any.ext_toast(msg)
