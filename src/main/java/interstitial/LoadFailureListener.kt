package interstitial

/** Told when an MRAID interstitial has no web view or loses it. */
fun interface LoadFailureListener {
    fun onLoadFailed()
}
