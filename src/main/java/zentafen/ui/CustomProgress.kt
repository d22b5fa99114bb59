/*
 * Loading dialog with a layout built in code: a translucent dark vertical box holding a spinner
 * and a white message line. setMessage replaces the text and hides the line when the text is
 * empty.
 */
package zentafen.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The loading dialog BaseActivity shows while a request runs: a spinner above a message.
 */
class CustomProgress(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private val mMessage = TextView(context)

    init {
        // 16 dp in pixels, truncated: at density 2.75 it is 44 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(padding, padding, padding, padding)
        layout.setBackgroundColor(Color.parseColor("#CC333333"))
        layout.addView(ProgressBar(context))
        mMessage.setTextColor(Color.WHITE)
        layout.addView(mMessage)
        setContentView(layout)
    }

    fun setMessage(message: String) {
        mMessage.text = message
        // An empty message collapses the text line, so the spinner sits centred on its own.
        mMessage.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }
}
