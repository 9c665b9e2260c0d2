package closebutton

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/** The word "Close" in white on a dark background. */
open class TextCloseButton(context: Context?) : TextView(context) {
    init {
        text = "Close"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(160, 0, 0, 0))
        gravity = Gravity.CENTER
        setPadding(24, 0, 24, 0)
    }
}
