package com.rtb.sdk

import dsp.DSPAdapter

/** Hears the signals a DSP adapter collected, or why it could not. */
interface RTBDSPDelegate {
    fun dspDidFailToCollectSignals(dsp: DSPAdapter, error: String)
    fun dspDidCollectSignals(dsp: DSPAdapter, signals: Map<out Any?, Any?>)
}
