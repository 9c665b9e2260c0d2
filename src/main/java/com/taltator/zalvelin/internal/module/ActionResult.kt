package com.taltator.zalvelin.internal.module

/** Outcome of an internal action: its value, or the message of what went wrong. */
sealed class ActionResult<out T> {
    class Success<out T>(val value: T) : ActionResult<T>()
    class Error(val message: String) : ActionResult<Nothing>()
}
