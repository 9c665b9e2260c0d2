package banner

/** Told when an MRAID banner is laid out and ready. */
fun interface ResultListener {
    fun onResult()
}
