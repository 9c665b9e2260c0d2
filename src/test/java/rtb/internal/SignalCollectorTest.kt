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

    private val results = CopyOnWriteArrayList<String>()
    private val done = CountDownLatch(1)

    private fun collect(dsps: List<DSPAdapter>?) = SignalCollector().collectSignals(dsps) { signals, errors ->
        results.add("${signals.toSortedMap(compareBy { it.toString() })} $errors")
        done.countDown()
    }

    @Test
    fun mergesSignalsAndErrorsWhenTheLastDspAnswers() {
        collect(listOf(Dsp(300, mapOf("a" to "1", "k" to "early")), Dsp(50, null), Dsp(600, mapOf("k" to "late"))))
        assertTrue(done.await(3, TimeUnit.SECONDS))
        assertEquals(listOf("{a=1, k=late} [failed]"), results)
    }

    @Test
    fun noDspsCompleteAtOnce() {
        collect(emptyList())
        collect(null)
        assertEquals(listOf("{} []", "{} []"), results)
    }

    @Test
    fun timeoutCompletesOnceAndLaterAnswersAreIgnored() {
        val lateAnswered = CountDownLatch(1)
        collect(listOf(Dsp(100, mapOf("a" to "1")), Dsp(5500, mapOf("b" to "2"), lateAnswered)))
        assertTrue(!done.await(4500, TimeUnit.MILLISECONDS) && done.await(1, TimeUnit.SECONDS))
        assertTrue(lateAnswered.await(2, TimeUnit.SECONDS))
        assertEquals(listOf("{a=1} []"), results)
    }
}
