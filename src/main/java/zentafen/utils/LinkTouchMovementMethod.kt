/*
 * Tracks which TouchableSpan lies under the finger during a touch on a TextView. A down press
 * marks the span pressed and selects it. A move off the span releases it, and any other action
 * releases it and lets LinkMovementMethod fire the click. pressedSpan carries the span between
 * events, and each change is shown by invalidating the view so the span redraws.
 */
package zentafen.utils

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * Link movement that keeps the touched TouchableSpan pressed while the finger is on it. The click
 * itself is left to LinkMovementMethod.
 */
class LinkTouchMovementMethod : LinkMovementMethod() {
    /**
     * Set on down and cleared on leaving the span, up or cancel; null when the touch did not start
     * on a TouchableSpan.
     */
    private var pressedSpan: TouchableSpan? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A down press outside any TouchableSpan leaves this null, so later moves change
                // nothing until the next down press.
                pressedSpan = spanAt(widget, buffer, event)
                pressedSpan?.let {
                    it.isPressed = true
                    Selection.setSelection(buffer, buffer.getSpanStart(it), buffer.getSpanEnd(it))
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val span = spanAt(widget, buffer, event)
                if (pressedSpan != null && span !== pressedSpan) {
                    // The finger left the link: it no longer looks pressed.
                    pressedSpan!!.isPressed = false
                    pressedSpan = null
                    Selection.removeSelection(buffer)
                }
            }
            else -> {
                pressedSpan?.isPressed = false
                pressedSpan = null
                // Up, cancel and any other action end here. LinkMovementMethod runs the span's
                // onClick on an up over it, and its result is returned instead of true.
                val handled = super.onTouchEvent(widget, buffer, event)
                Selection.removeSelection(buffer)
                return handled
            }
        }
        widget.invalidate()
        return true
    }

    private fun spanAt(widget: TextView, buffer: Spannable, event: MotionEvent): TouchableSpan? {
        // Turns view coordinates into layout coordinates. For example, a touch at x = 40 with 16
        // px of left padding and no scroll lands at 24 in the text layout.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        // Before the view has been laid out there is no text to hit, so no span is pressed.
        val layout = widget.layout ?: return null
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        // A zero-width query at offset returns every TouchableSpan covering that character; if
        // spans overlap, only the first one is used.
        return buffer.getSpans(offset, offset, TouchableSpan::class.java).firstOrNull()
    }
}
