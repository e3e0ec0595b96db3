/*
 * Draws finger strokes on a single Path and can export them as a black-on-white bitmap for text
 * recognition. Touch events add to the path. Lifting the finger marks the pad as written and tells
 * the WritingCallback, while clear resets the path and reports false. The callback reports the
 * state at once when set, so the buttons it controls start out right.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The handwriting pad: the finger's strokes in ink; its callback hears whether anything is written. */
class WritingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val ink = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // Six density-independent pixels converted to pixels; at density 2.0 this is 12 px.
        strokeWidth = 6 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * All strokes share this one path; each ACTION_DOWN starts a new contour with moveTo.
     */
    private val strokes = Path()
    private var written = false
    private var callback: WritingCallback? = null

    fun setWritingCallback(callback: WritingCallback) {
        this.callback = callback
        callback.onWritingChanged(written)
    }

    fun clear() {
        strokes.reset()
        written = false
        invalidate()
        callback?.onWritingChanged(false)
    }

    /** What is written, in black on white, the size of the pad. */
    fun writing(): Bitmap {
        // createBitmap throws for a zero width or height, which a view has before layout, so an
        // unmeasured pad yields a 1×1 white bitmap.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            // A new ARGB_8888 bitmap is fully transparent; painting it white gives the black ink a
            // background to contrast with.
            drawColor(Color.WHITE)
            drawPath(strokes, ink)
        }
        return bitmap
    }

    override fun onDraw(canvas: Canvas) = canvas.drawPath(strokes, ink)

    /**
     * Returning true for every event claims the gesture, which is what keeps ACTION_MOVE and
     * ACTION_UP coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> strokes.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> strokes.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                strokes.lineTo(event.x, event.y)
                // Only a lifted finger marks the pad as written, so a stroke in progress does not
                // yet enable clear and save.
                written = true
                callback?.onWritingChanged(true)
                performClick()
            }
        }
        invalidate()
        return true
    }

    override fun performClick() = super.performClick()
}
