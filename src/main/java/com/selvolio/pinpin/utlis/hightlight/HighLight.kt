/*
 * Shows a guide over an activity: the builder gathers settings, addHighLight queues targets, and
 * show lays a full-screen GuideView over the content. Target positions are read only in a block
 * posted to the guide after its layout; each target becomes a hole in guide.holes plus a tip
 * placed from the margins its callback fills in. onDraw paints the mask around the holes, and the
 * tips, as children, are drawn above it. Each show call adds a new guide with all queued targets.
 */
package com.selvolio.pinpin.utlis.hightlight

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * First-run guide: a mask over the screen with a hole around each target view and a tip layout
 * beside it. A tap on the guide closes it and calls the tip click listener.
 */
class HighLight private constructor(private val builder: HighLightBuilder) {
    private val targets = mutableListOf<Triple<Int, Int, TipPositionCallback>>()

    interface OnTipClickListener {
        fun onClick()
    }

    /**
     * Places a tip. rightMargin and bottomMargin give the target's distance from the right and
     * bottom edges of the screen, rectF its bounds; the callback fills tipOffset.
     */
    fun interface TipPositionCallback {
        /**
         * All values are guide-local pixels; with a 1080 by 1920 guide and a target at (100, 200,
         * 300, 260), rightMargin is 780 and bottomMargin 1660.
         */
        fun onPosition(rightMargin: Float, bottomMargin: Float, rectF: RectF, tipOffset: TipOffset)
    }

    /**
     * Margins of the tip in the guide. A tip set by leftMargin/topMargin hangs from the top left
     * corner; one set only by rightMargin or bottomMargin is aligned to that side.
     */
    class TipOffset {
        var leftMargin = 0f
        var topMargin = 0f
        var rightMargin = 0f
        var bottomMargin = 0f
    }

    class HighLightBuilder(val activity: Activity) {
        var intercept = true
        /**
         * The hex literal exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt keeps its low
         * 32 bits as the ARGB color.
         */
        var maskColor = 0xCC000000.toInt()
        var tipClickListener: OnTipClickListener? = null

        /**
         * true: touches do not reach the screen below the guide, and a tap closes it.
         */
        fun intercept(intercept: Boolean) = apply { this.intercept = intercept }

        /*
         * The guide always draws a plain mask and closes on a tap; these three keep the builder's
         * call form and change nothing.
         */
        fun shadow(shadow: Boolean) = this

        fun autoRemove(autoRemove: Boolean) = this

        fun enableNext(enableNext: Boolean) = this

        fun maskColor(color: Int) = apply { maskColor = color }

        fun setOnTipClickListener(listener: OnTipClickListener) = apply { tipClickListener = listener }

        /**
         * The HighLight holds the builder itself, so settings changed before show still apply.
         */
        fun build() = HighLight(this)
    }

    fun addHighLight(viewId: Int, tipLayoutId: Int, callback: TipPositionCallback): HighLight {
        targets.add(Triple(viewId, tipLayoutId, callback))
        return this
    }

    /**
     * Adds the guide over the activity's content. Targets are measured once the guide is laid out;
     * a target id missing from the screen is skipped.
     */
    fun show() {
        val content = builder.activity.findViewById<ViewGroup>(android.R.id.content)
        val guide = GuideView(builder.activity)
        content.addView(guide, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // setOnClickListener makes the view clickable, so isClickable is set after it; in the
        // other order intercept(false) would have no effect.
        guide.setOnClickListener {
            content.removeView(guide)
            builder.tipClickListener?.onClick()
        }
        guide.isClickable = builder.intercept
        // Runs after the guide is laid out; before that its width and height would still be 0.
        guide.post {
            val origin = IntArray(2)
            // Window coordinates become guide-local by subtracting the guide's origin: a guide at
            // (0, 210) and a target at (40, 500) give a hole whose top left is (40, 290).
            guide.getLocationInWindow(origin)
            for ((viewId, tipLayoutId, callback) in targets) {
                val target = builder.activity.findViewById<View>(viewId) ?: continue
                val at = IntArray(2)
                target.getLocationInWindow(at)
                val left = (at[0] - origin[0]).toFloat()
                val top = (at[1] - origin[1]).toFloat()
                val rect = RectF(left, top, left + target.width, top + target.height)
                guide.holes.add(rect)
                val offset = TipOffset()
                callback.onPosition(guide.width - rect.right, guide.height - rect.bottom, rect, offset)
                val tip = LayoutInflater.from(builder.activity).inflate(tipLayoutId, guide, false)
                val params = FrameLayout.LayoutParams(tip.layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                params.leftMargin = offset.leftMargin.toInt()
                params.topMargin = offset.topMargin.toInt()
                params.rightMargin = offset.rightMargin.toInt()
                params.bottomMargin = offset.bottomMargin.toInt()
                // END only when the callback set rightMargin and left leftMargin at 0; with
                // leftMargin 0 and rightMargin 24 the tip sits 24 px from the right edge.
                val horizontal = if (offset.leftMargin == 0f && offset.rightMargin != 0f) Gravity.END else Gravity.START
                val vertical = if (offset.topMargin == 0f && offset.bottomMargin != 0f) Gravity.BOTTOM else Gravity.TOP
                params.gravity = horizontal or vertical
                guide.addView(tip, params)
            }
            // The holes were added after the guide's first draw, so it must draw again to cut them
            // out.
            guide.invalidate()
        }
    }

    @SuppressLint("ViewConstructor")
    private inner class GuideView(context: Context) : FrameLayout(context) {
        val holes = mutableListOf<RectF>()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = builder.maskColor }
        private val path = Path()

        init {
            // FrameLayout skips onDraw by default; without this the mask would not be painted.
            setWillNotDraw(false)
        }

        override fun onDraw(canvas: Canvas) {
            // The mask covers everything but the targets: even-odd filling leaves the holes out.
            path.reset()
            path.fillType = Path.FillType.EVEN_ODD
            path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            for (hole in holes) {
                // Holes have an 8 px corner radius; where two holes overlap, a point lies inside
                // three shapes, an odd count, so it is masked again.
                path.addRoundRect(hole, 8f, 8f, Path.Direction.CW)
            }
            canvas.drawPath(path, paint)
        }
    }
}
