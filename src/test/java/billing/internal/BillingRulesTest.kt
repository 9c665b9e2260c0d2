/*
 * Covers the failure and edge paths of the same billing helpers. Builders with no required value
 * throw IllegalArgumentException, and the JSON readers either fall back to a default or throw. A
 * missing query list is replaced by an empty list for purchases only, and a finished future is
 * left alone by the timeout canceller. An unknown broadcast action maps to the unspecified value,
 * and the payload builders return null when given null input.
 */
package billing.internal

import com.android.billingclient.api.BillingClientImpl
import com.google.android.gms.internal.play_billing.zzgv
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class BillingRulesTest {
    @Test
    fun buildersRequireTheirValue() {
        listOf(
            { ProductTypeParams.newBuilder().build() },
            { ProductTypeSpec.newBuilder().build() },
            { PurchaseTokenParams.newBuilder().build() },
            { PendingPurchasesBuilder().build() },
        ).forEach { assertThrows(IllegalArgumentException::class.java) { it() } }
    }

    @Test
    fun detailsJsonRules() {
        // A missing countryCode gives an empty string, while unparsable text or a missing
        // commitmentPaymentsCount throws JSONException.
        assertEquals("", CountryDetails("{}").countryCode)
        assertThrows(JSONException::class.java) { CountryDetails("not json") }
        assertThrows(JSONException::class.java) { CommitmentInfo(JSONObject("{}")) }
    }

    @Test
    fun aMissingListIsReplacedForPurchasesOnly() {
        var purchases: List<*>? = null
        var history: List<*>? = listOf(1)
        // The product type bogus makes the client answer with no list. purchases starts as null
        // and history starts as non-null, so a change to either one is visible.
        PurchasesQueryTask(BillingClientImpl(), "bogus") { _, list -> purchases = list }.call()
        PurchaseHistoryQueryTask(BillingClientImpl(), "bogus") { _, list -> history = list }.call()
        assertEquals(emptyList<Any>(), purchases)
        assertNull(history)
    }

    @Test
    fun timeoutLeavesAFinishedTaskAlone() {
        val future = CompletableFuture.completedFuture(1)
        var timedOut = false
        TimeoutCanceller(future) { timedOut = true }.run()
        assertFalse(future.isCancelled)
        assertFalse(timedOut)
    }

    @Test
    fun unknownBroadcastActionIsUnspecified() {
        assertEquals(zzgv.BROADCAST_ACTION_UNSPECIFIED, BillingLogPayloads.parseBroadcastAction("some.other.ACTION"))
    }

    @Test
    fun payloadsAreNullWhenBuildingFails() {
        assertNull(BillingLogPayloads.createClientLogEvent(2, 7, null))
        assertNull(BillingLogPayloads.createListLogPayload(0, null))
    }
}
