/*
 * Tests the billing helpers in billing.internal under Robolectric against a BillingClientImpl. It
 * covers the request-parameter builders, the JSON detail readers, and the tasks that call the
 * client and pass its answers to their listeners. It also covers the timeout canceller, the
 * log-payload builders and FirstRunGuard.
 */
package billing.internal

import android.os.Bundle
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.google.android.gms.internal.play_billing.zzgv
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {
    @Test
    fun requestParametersBuildWithTheirValues() {
        assertEquals("inapp", ProductTypeParams.newBuilder().setProductType("inapp").build().productType)
        assertEquals("subs", ProductTypeSpec.newBuilder().setProductType("subs").build().productType)
        assertEquals("t1", PurchaseTokenParams.newBuilder().setPurchaseToken("t1").build().purchaseToken)
        PendingPurchasesBuilder().enableOneTimeProducts().build()
        ExtraParams.newBuilder().build()
        // Adding 3 twice yields a single 3, so the builder drops duplicate values.
        assertEquals(listOf(3), UniqueIntList.newBuilder().addValue(3).addValue(3).build().values)
    }

    @Test
    fun detailsAreReadFromJson() {
        assertEquals("DE", CountryDetails("""{"countryCode":"DE"}""").countryCode)
        CommitmentInfo(JSONObject("""{"commitmentPaymentsCount":12}"""))
    }

    @Test
    fun tasksHandTheClientsAnswerToTheirListeners() {
        // The client starts with one in-app purchase whose token is t1.
        val client = BillingClientImpl().apply { addPurchase("inapp", "t1") }
        val got = mutableListOf<Any?>()
        PurchasesQueryTask(client, "inapp") { r, list -> got += r.responseCode to list }.call()
        ClientCallTask(client, BillingRequest("t1")) { got += it.responseCode }.call()
        ConsumeTask(client, PurchaseTokenParams.newBuilder().setPurchaseToken("t1").build()) { r, token -> got += r.responseCode to token }.call()
        // The query before the consume returned [t1] and this one returns an empty list, so the
        // consume removed the purchase; the history query that follows still lists t1.
        PurchasesQueryTask(client, "inapp") { r, list -> got += r.responseCode to list }.call()
        PurchaseHistoryQueryTask(client, "inapp") { r, list -> got += r.responseCode to list }.call()
        // An empty Bundle is expected to give the default locale's country as the details' country
        // code.
        ProductDetailsTask(client, Bundle()) { r, details -> got += r.responseCode to details.countryCode }.call()
        // Reading a token from acknowledge params through this task is expected to return null.
        assertNull(PurchaseTokenReadTask(AcknowledgePurchaseParams("t1")).call())
        assertEquals(
            listOf(0 to listOf("t1"), 0, 0 to "t1", 0 to emptyList<String>(), 0 to listOf("t1"), 0 to Locale.getDefault().country),
            got,
        )
    }

    @Test
    fun timeoutCancelsARunningTaskAndRunsItsAction() {
        val started = CountDownLatch(1)
        var timedOut = false
        val pool = Executors.newSingleThreadExecutor()
        // The task sleeps for 10 s so that it is still running when the canceller fires, and the
        // latch ensures the task has started first.
        val future = pool.submit { started.countDown(); Thread.sleep(10_000) }
        started.await()
        // The canceller is run directly on the test thread rather than scheduled, so its effect
        // can be checked at once.
        TimeoutCanceller(future) { timedOut = true }.run()
        pool.shutdown()
        assertTrue(future.isCancelled)
        assertTrue(timedOut)
    }

    @Test
    fun logPayloadsAreBuiltFromTheResult() {
        val event = BillingLogPayloads.createClientLogEvent(2, 7, BillingResult(8, "Item not owned"))!!
        assertEquals(listOf(8, "Item not owned", 2, 7),
            listOf(event.details.responseCode, event.details.debugMessage, event.details.code, event.eventType))
        assertEquals(1, BillingLogPayloads.createStatusPayload(1)!!.status)
        assertEquals(listOf("t1"), BillingLogPayloads.createListLogPayload(0, listOf("t1"))!!.items)
        // The known purchases-updated action string is expected to map to
        // PURCHASES_UPDATED_ACTION.
        assertEquals(zzgv.PURCHASES_UPDATED_ACTION,
            BillingLogPayloads.parseBroadcastAction("com.android.vending.billing.PURCHASES_UPDATED"))
        // FirstRunGuard keeps static state, so it is reset first. The first markInitialized call
        // is expected to return false and set the flag.
        FirstRunGuard.initialized = false
        assertFalse(FirstRunGuard.markInitialized(RuntimeEnvironment.getApplication()))
        assertTrue(FirstRunGuard.initialized)
    }
}
