/*
 * Checks how SignalCollector gathers signals from several DSP adapters and hands them to one
 * completion. Each fake DSP answers on its own thread after a delay. The completion receives the
 * merged signals and the failure messages once the last DSP answers, or once a timeout passes.
 * Completions are recorded in a thread-safe list and read back as sorted strings.
 */
package rtb.internal

import com.rtb.sdk.RTBDSPDelegate
import dsp.DSPAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SignalCollectorTest {
    /**
     * After delayMs, answers on a new thread: a failure if signals is null, otherwise the signals.
     * It counts down answered only after the collector has been told.
     */
    private class Dsp(val delayMs: Long, val signals: Map<String, String>?, val answered: CountDownLatch? = null) : DSPAdapter {
        lateinit var delegate: RTBDSPDelegate
        override fun setSignalsDelegate(delegate: RTBDSPDelegate) {
            this.delegate = delegate
        }

        override fun loadSignals() {
            thread {
                Thread.sleep(delayMs)
                if (signals == null) delegate.dspDidFailToCollectSignals(this, "failed") else delegate.dspDidCollectSignals(this, signals)
                answered?.countDown()
            }
        }
    }

    /**
     * Completions run on DSP threads, hence a copy-on-write list.
     */
    private val handed = CopyOnWriteArrayList<Pair<Map<Any?, Any?>, List<String>>>()
    private val done = CountDownLatch(1)

    /** What each completion was handed, as it reads now. */
    private val results get() = handed.map { (signals, errors) -> "${signals.toSortedMap(compareBy { it.toString() })} $errors" }

    private fun collect(dsps: List<DSPAdapter>?, collector: SignalCollector = SignalCollector(), latch: CountDownLatch = done) =
        collector.collectSignals(dsps) { signals, errors ->
            handed.add(signals to errors)
            latch.countDown()
        }

    @Test
    fun mergesSignalsAndErrorsWhenTheLastDspAnswers() {
        // The signals merge with the later answer winning, so k comes from the 600 ms DSP. The 50
        // ms failure adds "failed" to the errors.
        collect(listOf(Dsp(300, mapOf("a" to "1", "k" to "early")), Dsp(50, null), Dsp(600, mapOf("k" to "late"))))
        assertTrue(done.await(3, TimeUnit.SECONDS))
        assertEquals(listOf("{a=1, k=late} [failed]"), results)
    }

    @Test
    fun noDspsCompleteAtOnce() {
        // An empty or null list completes at once, with empty signals and no errors, before any
        // wait.
        collect(emptyList())
        collect(null)
        assertEquals(listOf("{} []", "{} []"), results)
    }

    @Test
    fun timeoutCompletesOnceAndLaterAnswersAreIgnored() {
        val lateAnswered = CountDownLatch(1)
        // The 5500 ms DSP is too slow. The completion does not come within 4.5 s but does within
        // the next second, with only "a", and the late answer adds nothing.
        collect(listOf(Dsp(100, mapOf("a" to "1")), Dsp(5500, mapOf("b" to "2"), lateAnswered)))
        assertTrue(!done.await(4500, TimeUnit.MILLISECONDS) && done.await(1, TimeUnit.SECONDS))
        assertTrue(lateAnswered.await(2, TimeUnit.SECONDS))
        assertEquals(listOf("{a=1} []"), results)
    }

    @Test
    fun aSecondRoundReportsOnlyItsOwnSignalsAndErrors() {
        // A reused collector hands the second round only its own signals, without the earlier
        // round's "a" or its failure.
        val collector = SignalCollector()
        collect(listOf(Dsp(50, mapOf("a" to "1")), Dsp(100, null)), collector)
        assertTrue(done.await(3, TimeUnit.SECONDS))
        val second = CountDownLatch(1)
        collect(listOf(Dsp(50, mapOf("b" to "2"))), collector, second)
        assertTrue(second.await(3, TimeUnit.SECONDS))
        assertEquals(listOf("{a=1} [failed]", "{b=2} []"), results)
    }
}
