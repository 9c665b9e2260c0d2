// Stand-in for the OMID SDK's ad events (IAB Open Measurement, not served here): logs each event of a started session.
package com.iab.omid.library.addapptr.adsession

class AdEvents private constructor(private val session: AdSession) {
    fun loaded() = report("loaded")

    fun impressionOccurred() = report("impression")

    private fun report(event: String) {
        check(session.started) { "$event before the session started" }
        session.log(event)
    }

    companion object {
        @JvmStatic
        fun createAdEvents(adSession: AdSession?) = AdEvents(requireNotNull(adSession))
    }
}
