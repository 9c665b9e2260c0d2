/*
 * Draws itself in onDraw with one reused Paint: a translucent black disc filling the smaller side,
 * then two white diagonals.
 */
package closebutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/** A dark circle with a white cross. */
class CircleCloseButton(context: Context?) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        contentDescription = "Close"
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        paint.style = Paint.Style.FILL
        paint.color = Color.argb(160, 0, 0, 0)
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        paint.color = Color.WHITE
        // Example: a 48 by 48 px view gives radius 24, stroke 4.8 and arms of 12, so the cross
        // spans 24 px.
        paint.strokeWidth = radius / 5
        val arm = radius / 2
        canvas.drawLine(width / 2f - arm, height / 2f - arm, width / 2f + arm, height / 2f + arm, paint)
        canvas.drawLine(width / 2f + arm, height / 2f - arm, width / 2f - arm, height / 2f + arm, paint)
    }
}
