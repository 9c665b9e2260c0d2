/*
 * Callback interface that takes a BillingResult and an untyped list.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List types);
}
