package dsp

import com.rtb.sdk.RTBDSPDelegate

/**
 * A demand-side platform that collects its bidding signals and reports them to its delegate.
 */
interface DSPAdapter {
    fun setSignalsDelegate(delegate: RTBDSPDelegate)
    fun loadSignals()
}
