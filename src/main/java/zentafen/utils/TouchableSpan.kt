/*
 * Draws a clickable span whose colours follow its isPressed flag. LinkTouchMovementMethod flips
 * that flag during a touch and then redraws the view.
 */
package zentafen.utils

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A link span without underline that changes colour and background while pressed.
 * LinkTouchMovementMethod sets the pressed state; subclasses give onClick.
 */
abstract class TouchableSpan(
    private val normalTextColor: Int,
    private val pressedTextColor: Int,
    private val pressedBackgroundColor: Int
) : ClickableSpan() {
    var isPressed = false

    override fun updateDrawState(ds: TextPaint) {
        // The superclass sets the link colour and underline first; both are overridden on the next
        // lines.
        super.updateDrawState(ds)
        ds.color = if (isPressed) pressedTextColor else normalTextColor
        // A bgColor of 0 draws no background, so an unpressed span shows whatever lies behind the
        // text.
        ds.bgColor = if (isPressed) pressedBackgroundColor else 0
        ds.isUnderlineText = false
    }
}
