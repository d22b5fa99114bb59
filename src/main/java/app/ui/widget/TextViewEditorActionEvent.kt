/*
 * Records one editor action: the source view, the action id and an optional key event.
 */
package app.ui.widget

import android.view.KeyEvent
import android.widget.TextView

data class TextViewEditorActionEvent(val view: TextView, val actionId: Int, val keyEvent: KeyEvent?)
