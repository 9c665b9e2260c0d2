package interstitial

/** Told when an MRAID interstitial is laid out and ready. */
fun interface ReadyListener {
    fun onReady()
}
