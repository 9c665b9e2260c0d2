package core

import android.content.Context

/** Keeps the application context for the SDK. */
object ContextHolder {
    var context: Context? = null
        private set

    fun initialize(context: Context) {
        this.context = context
    }
}
