package core

import android.util.Log

/**
 * Writes the SDK's messages to the Android log under one tag, each prefixed with the tag of the
 * component it comes from; levels are Android's (3 is debug).
 */
object Logger {
    private const val TAG = "RTB"

    fun isLoggable(level: Int) = Log.isLoggable(TAG, level)

    fun formatMessage(tag: TagProvider, message: String) = "[${tag.tag()}] $message"

    fun log(level: Int, message: String) {
        Log.println(level, TAG, message)
    }

    fun logThrowable(level: Int, message: String, throwable: Throwable) {
        log(level, message + '\n' + Log.getStackTraceString(throwable))
    }
}
