/*
 * Exercises the billing internals under Robolectric and prints each result: parameter builders,
 * details parsed from a JSON file, client tasks, a timed-out query, log payloads and a first-run
 * guard. Every task goes through run(), which submits it to a shared two-thread pool, schedules a
 * TimeoutCanceller for it and then waits for both. The task steps share one client, so their order
 * matters: query, buy token-1, query, acknowledge, consume, query again. The pool is shut down at
 * the end.
 */
package billing

import android.os.Bundle
import billing.internal.*
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.AcknowledgePurchaseParams
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Billing internals: parameters, details, each client task, a timeout, log payloads. */
@RunWith(RobolectricTestRunner::class)
class BillingExample {
    /**
     * Two threads let the scheduled canceller fire while a task is still occupying the other
     * thread; with one thread it would queue behind that task.
     */
    private val pool = Executors.newScheduledThreadPool(2)

    // Runs the task as the client does: on a pool, with a TimeoutCanceller scheduled after it.
    private fun run(name: String, task: Callable<*>, timeoutMs: Long = 300) {
        val future = pool.submit(task)
        val canceller = pool.schedule(TimeoutCanceller(future) { println("  $name: timeout action ran") }, timeoutMs, TimeUnit.MILLISECONDS)
        // A failing or cancelled future throws from get, and the printed value becomes the
        // exception's simple class name, e.g. CancellationException.
        val value = runCatching { future.get() }.getOrElse { it.javaClass.simpleName }
        // Blocks until the canceller has run, so each call lasts at least timeoutMs (300 ms by
        // default) and its output stays ahead of the next step's.
        canceller.get()
        println("  $name returned $value, cancelled=${future.isCancelled}")
    }

    @Test
    fun run() {
        ShadowLog.stream = System.out
        println("1. parameters")
        println("  type=" + ProductTypeParams.newBuilder().setProductType("inapp").build().productType +
            " spec=" + ProductTypeSpec.newBuilder().setProductType("subs").build().productType +
            " token=" + PurchaseTokenParams.newBuilder().setPurchaseToken("token-1").build().purchaseToken)
        // 3 is added twice, so the printed values show how the list handles a duplicate.
        println("  " + PendingPurchasesBuilder().enableOneTimeProducts().build().javaClass.simpleName +
            " unique=" + UniqueIntList.newBuilder().addValue(3).addValue(1).addValue(3).build().values +
            " " + ExtraParams.newBuilder().build().javaClass.simpleName)
        // Prints the exception thrown by building without a product type, or null if the build
        // succeeds.
        println("  no type: " + runCatching { ProductTypeParams.newBuilder().build() }.exceptionOrNull())

        val file = System.getProperty("billing.details", "example/billing/details.json")
        println("2. details from $file")
        val json = File(file).readText()
        // CommitmentInfo is built inside runCatching: the line prints "read" on success, otherwise
        // the exception's text.
        println("  country='" + CountryDetails(json).countryCode + "' commitment: " +
            runCatching { CommitmentInfo(JSONObject(json)); "read" }.getOrElse { it.toString() })

        println("3. tasks against the stand-in client")
        val client = BillingClientImpl()
        val purchases = PurchasesQueryResponseListener { r, list -> println("  purchases: $r $list") }
        // Queried before anything is bought, for comparison with the query after addPurchase.
        run("query", PurchasesQueryTask(client, "inapp", purchases))
        client.addPurchase("inapp", "token-1")
        println("  (bought token-1)")
        run("query", PurchasesQueryTask(client, "inapp", purchases))
        run("acknowledge", ClientCallTask(client, BillingRequest("token-1")) { println("  acknowledged: ${it.responseCode} '${it.debugMessage}'") })
        run("consume", ConsumeTask(client, PurchaseTokenParams.newBuilder().setPurchaseToken("token-1").build()) { r, token -> println("  consumed $token: $r") })
        // Queried again after the acknowledge and consume of token-1, to show their effect on the
        // owned purchases.
        run("query", PurchasesQueryTask(client, "inapp", purchases))
        run("history", PurchaseHistoryQueryTask(client, "inapp") { r, list -> println("  history: $r $list") })
        // An unknown product type, to show how the task reports it.
        run("bad type", PurchasesQueryTask(client, "bogus", purchases))
        run("details", ProductDetailsTask(client, Bundle()) { r, details -> println("  details: $r country=${details?.countryCode}") })
        run("token read", PurchaseTokenReadTask(AcknowledgePurchaseParams("token-1")))

        println("4. timeout")
        // The listener sleeps 5000 ms against a 200 ms timeout, so the canceller fires while the
        // task is still running.
        run("slow query", PurchasesQueryTask(client, "inapp") { _, _ -> Thread.sleep(5000); println("  never printed") }, 200)

        println("5. log payloads")
        // The non-null assertion holds only for a non-null result; the null-result case is printed
        // on the next line.
        val event = BillingLogPayloads.createClientLogEvent(2, 7, BillingResult(8, "Item not owned"))!!
        println("  event: type=${event.eventType} code=${event.details.code} response=${event.details.responseCode} '${event.details.debugMessage}'")
        println("  event from null result: " + BillingLogPayloads.createClientLogEvent(2, 7, null))
        println("  status=" + BillingLogPayloads.createStatusPayload(1)?.status +
            " list=" + BillingLogPayloads.createListLogPayload(0, listOf("token-1"))?.items)
        // One billing action and one unrelated action, to compare how each is parsed.
        for (action in listOf("com.android.vending.billing.PURCHASES_UPDATED", "some.other.ACTION"))
            println("  $action -> " + BillingLogPayloads.parseBroadcastAction(action))
        val context = RuntimeEnvironment.getApplication()
        // Called twice so the first-call and repeat-call results can be compared.
        repeat(2) { println("  markInitialized=" + FirstRunGuard.markInitialized(context) + " initialized=" + FirstRunGuard.initialized) }
        pool.shutdown()
    }
}
