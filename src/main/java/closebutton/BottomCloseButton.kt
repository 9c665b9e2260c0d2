package closebutton

import android.content.Context

/** A text close button for the bottom edge, a little taller. */
class BottomCloseButton(context: Context?) : TextCloseButton(context) {
    init {
        setPadding(32, 16, 32, 16)
    }
}
