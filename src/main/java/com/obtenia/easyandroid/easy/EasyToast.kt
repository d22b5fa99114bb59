/*
 * Shows short messages through one Toast per instance, either a platform text toast or a toast
 * built from a custom layout, set up through a Builder. show() formats the message and then runs
 * showInternal on the main thread, posting to the shared main Handler when called from another
 * thread. The Toast is built once, on the first show or getView, and then reused, so later calls
 * only swap its text. Builder settings are read only when that Toast is built.
 */
package com.obtenia.easyandroid.easy

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.common.util.ContextHolder

class EasyToast private constructor(private val builder: Builder) {
    private val context: Context = ContextHolder.getContext()
    private var toast: Toast? = null
    private var textView: TextView? = null
    private var container: View? = null

    fun show(resId: Int) {
        show(context.getString(resId))
    }

    fun show(message: String?, vararg any: Any) {
        // A null or empty message returns without showing anything, which also keeps the cast
        // below from seeing null.
        if (TextUtils.isEmpty(message)) {
            return
        }
        var s: String = message as String
        // Formats only when arguments are passed, so show("100% done") is shown as is, while
        // show("%d left", 3) shows "3 left".
        if (any.isNotEmpty()) {
            s = message.format(*any)
        }
        // Runs directly on the main looper; otherwise it is posted, so creating the Toast and
        // changing its views happen on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showInternal(s)
        } else {
            mainHandler.post {
                showInternal(s)
            }
        }
    }

    fun getView(): View? {
        // For a custom toast this builds the Toast early so the inflated view can be returned
        // before any show; for a system toast container is never set and null is returned.
        if (container == null && !builder.systemToast) {
            createToastIfNeeded()
        }
        return container
    }

    private fun showInternal(s: String) {
        createToastIfNeeded()
        // A system toast gets its text replaced; a custom toast writes into the TextView found by
        // textViewId.
        if (builder.systemToast) {
            toast?.setText(s)
            toast?.show()
        } else {
            textView?.text = s
            toast?.show()
        }
    }

    @SuppressLint("ShowToast")
    private fun createToastIfNeeded() {
        if (toast == null) {
            if (builder.systemToast) {
                toast = Toast.makeText(context, "", builder.duration)
            } else {
                // A ready-made layout view takes precedence over layoutId, which is inflated with
                // no parent.
                container = builder.layout ?: LayoutInflater.from(context).inflate(builder.layoutId, null)
                textView = container?.findViewById(builder.textViewId)
                toast = Toast(context)
                toast?.setView(container)
                toast?.setDuration(builder.duration)
            }
            // Gravity 0 keeps the platform's default position, and the offsets are then ignored.
            if (builder.gravity != 0) {
                toast?.setGravity(builder.gravity, builder.xOffset, builder.yOffset)
            }
        }
    }

    class Builder(
        var systemToast: Boolean,
        layout: View? = null,
        var layoutId: Int = 0,
        var textViewId: Int = 0
    ) {
        var layout: View? = layout
            internal set
        var duration: Int = 0
        var gravity: Int = 0
        var xOffset: Int = 0
        var yOffset: Int = 0

        fun withGravity(gravity: Int, xOffset: Int, yOffset: Int): Builder {
            this.gravity = gravity
            this.xOffset = xOffset
            this.yOffset = yOffset
            return this
        }


        fun withDuration(duration: Int): Builder {
            this.duration = duration
            return this
        }

        fun build(): EasyToast {
            return EasyToast(this)
        }

    }

    companion object {

        @JvmStatic
        fun newBuilder(layoutResId: Int, textViewId: Int): Builder {
            return Builder(systemToast = false, layoutId = layoutResId, textViewId = textViewId)
        }

        @JvmStatic
        fun newBuilder(layout: View, textViewId: Int): Builder {
            // The view becomes the toast's own view, so it must not already belong to a parent.
            assert(layout.parent == null)
            return Builder(systemToast = false, layout = layout, textViewId = textViewId)
        }

        @JvmStatic
        fun newSystemBuilder(): Builder {
            return Builder(systemToast = true)
        }

        /**
         * Shared by all instances; every show made off the main thread is posted here.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        val DEFAULT: EasyToast by lazy {
            newSystemBuilder().build()
        }

    }

}
