/*
 * Bottom action sheet built entirely in code. DialogBuilder collects entry texts with their
 * actions and the text colours. create() lays out a white vertical list with thin dividers, a
 * thicker gap and then a cancel row. It places the list in a title-less, full-width window
 * anchored to the bottom, shows it and returns it. Entries do not dismiss the sheet; the cancel
 * row dismisses it only when no cancel listener is set.
 */
package zentafen.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A sheet of text entries at the bottom of the screen with a cancel entry below them. It is
 * built and shown by DialogBuilder.create(); each entry runs its action, closing the sheet is left
 * to the action.
 */
class ActionSheet private constructor(context: Context) : Dialog(context) {

    /**
     * Every setter returns the builder for chaining; nothing is built until create().
     */
    class DialogBuilder(private val context: Context) {
        private var cancelTextColor = Color.BLACK
        private var sheetTextColor = Color.BLACK
        /**
         * Entries keep the order they were added in, and duplicates are kept.
         */
        private val sheets = mutableListOf<Pair<String, () -> Unit>>()
        private var cancelListener: (() -> Unit)? = null

        fun setCancelTextColor(color: Int): DialogBuilder {
            cancelTextColor = color
            return this
        }

        fun setSheetTextColor(color: Int): DialogBuilder {
            sheetTextColor = color
            return this
        }

        fun addSheet(text: String, onClick: () -> Unit): DialogBuilder {
            sheets.add(text to onClick)
            return this
        }

        fun addCancelListener(onCancel: () -> Unit): DialogBuilder {
            cancelListener = onCancel
            return this
        }

        fun create(): ActionSheet {
            val sheet = ActionSheet(context)
            val density = context.resources.displayMetrics.density
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL
            root.setBackgroundColor(Color.WHITE)
            for ((text, action) in sheets) {
                root.addView(entry(text, sheetTextColor, density) { action() })
                // The divider is one dp rounded down but at least 1 px, so at density 0.75 it is 1
                // px instead of 0.
                root.addView(View(context).apply { setBackgroundColor(Color.parseColor("#eeeeee")) },
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, density.toInt().coerceAtLeast(1)))
            }
            // A wider gap sets the cancel entry apart from the others.
            root.addView(View(context).apply { setBackgroundColor(Color.parseColor("#eeeeee")) },
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (8 * density).toInt()))
            // The cancel text comes from the platform's own string resource.
            root.addView(entry(context.getString(android.R.string.cancel), cancelTextColor, density) {
                val listener = cancelListener
                // The listener is read when the row is clicked, so one added after create() still
                // applies. A set listener replaces dismissal, so it must dismiss the sheet itself
                // if the sheet should close.
                if (listener != null) listener() else sheet.dismiss()
            })
            // The platform requires window features to be requested before content is set, so this
            // line must precede setContentView.
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE)
            sheet.setContentView(root)
            // A transparent window background and full width let the white list span the screen's
            // bottom edge.
            sheet.window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setGravity(Gravity.BOTTOM)
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // create() shows the sheet itself, so the returned sheet is already on screen.
            sheet.show()
            return sheet
        }

        private fun entry(text: String, color: Int, density: Float, onClick: () -> Unit): TextView {
            val view = TextView(context)
            view.text = text
            view.setTextColor(color)
            view.textSize = 16f
            view.gravity = Gravity.CENTER
            // Each row is 50 dp tall, 150 px at density 3.
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (50 * density).toInt())
            view.setOnClickListener { onClick() }
            return view
        }
    }
}
