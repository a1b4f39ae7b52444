package com.rentalio.bookreader.views.audiobook.model

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * The ring around a chapter's play icon: a circle outline [thickness] px wide whose radius is
 * [radiusPercent] % of half the smaller side; with [useLevel] only the level's share of it is drawn.
 */
class RingDrawable(private val thickness: Float, private val radiusPercent: Float) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = thickness
    }
    var color: Int = Color.BLACK
        set(value) {
            field = value
            paint.color = value
            invalidateSelf()
        }
    var useLevel = false

    override fun draw(canvas: Canvas) {
        val radius = minOf(bounds.width(), bounds.height()) / 2f * radiusPercent / 100f
        val oval = RectF(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
            bounds.exactCenterX() + radius, bounds.exactCenterY() + radius)
        val sweep = if (useLevel) 360f * level / 10000f else 360f
        canvas.drawArc(oval, -90f, sweep, false, paint)
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return useLevel
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
