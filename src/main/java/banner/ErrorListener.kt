package banner

/** Told when an MRAID banner can no longer show its ad. */
fun interface ErrorListener {
    fun onError(message: String)
}
