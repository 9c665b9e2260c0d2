package rtb.internal

import android.util.Log
import com.rtb.sdk.RTBDSPDelegate
import core.CompletionReason
import core.Logger
import core.SignalCollectionTask
import core.SignalTimeoutTask
import core.TagProvider
import dsp.DSPAdapter
import java.util.Timer

internal class SignalCollector : RTBDSPDelegate {
    private val logTag = TagProvider { "RTBDSPSignalCollector" }
    private var timedOut = false
    private var signalTask: SignalCollectionTask? = null
    private val timeoutSeconds = 5L
    private val signals = hashMapOf<Any?, Any?>()
    private val errors = arrayListOf<String>()

    override fun dspDidFailToCollectSignals(dsp: DSPAdapter, error: String) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(logTag, "did fail to collect signals from $dsp"))
        }
        // One DSP less to wait for; finish once none are pending
        signalTask?.let { task ->
            synchronized(task) {
                // Kept under the task lock, and only until the round completes.
                if (!timedOut) errors.add(error)
                // The decrement and the zero check run under the task lock, so only the callback
                // that reaches zero finishes the task.
                task.pendingCount--
                if (task.pendingCount <= 0) {
                    // The timer is cancelled and cleared before completing so the timeout task
                    // stays unscheduled.
                    task.timer?.cancel()
                    task.timer = null
                    task.completion.invoke(CompletionReason.SUCCESS)
                }
            }
        }
    }

    override fun dspDidCollectSignals(dsp: DSPAdapter, signals: Map<out Any?, Any?>) {
        if (timedOut) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(logTag, "did collect signals from $dsp but after timeout, will be ignored"))
            }
        } else {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(logTag, "did collect signals from $dsp"))
            }
        }
        // One DSP less to wait for; finish once none are pending
        signalTask?.let { task ->
            synchronized(task) {
                // Keys from a later DSP overwrite equal keys merged earlier; after the timeout
                // nothing is merged.
                if (!timedOut) this.signals.putAll(signals)
                task.pendingCount--
                if (task.pendingCount <= 0) {
                    task.timer?.cancel()
                    task.timer = null
                    task.completion.invoke(CompletionReason.SUCCESS)
                }
            }
        }
    }

    fun collectSignals(
        dsps: List<DSPAdapter>?,
        completion: (signals: Map<Any?, Any?>, errors: List<String>) -> Unit
    ) {
        // Reset on every call so a previous timeout does not mark this round's callbacks as late,
        // and a previous round's signals and errors are not reported again.
        timedOut = false
        signals.clear()
        errors.clear()
        // A null or empty list completes at once with empty results, and no timer is started.
        if (dsps.isNullOrEmpty()) {
            completion.invoke(emptyMap(), emptyList())
            return
        }
        signalTask = SignalCollectionTask(
            {
                timedOut = true
                completion.invoke(signals.toMap(), errors.toList())
            },
            timeoutSeconds)
        for (dsp in dsps) {
            // The delegate is set before loadSignals so that this DSP's callbacks reach this
            // collector.
            dsp.setSignalsDelegate(this)
            // Count the DSP as pending and start the timeout timer on the first one
            signalTask?.let { task ->
                synchronized(task) {
                    // Counted before its own loadSignals, so this DSP's callback never decrements
                    // a count it is not yet part of.
                    task.pendingCount++
                    if (task.timer == null) {
                        val timer = Timer()
                        task.timer = timer
                        // Only the first DSP schedules the timer: 5 s × 1000 = 5000 ms.
                        timer.schedule(SignalTimeoutTask(task), task.timeoutSeconds * 1000)
                    }
                }
            }
            dsp.loadSignals()
        }
    }
}
