// Stand-in for the Play Billing client (BillingClientImpl): this run's store, unpaid until a test's own addPurchase.
package com.android.billingclient.api;

import android.os.Bundle;

import billing.internal.BillingRequest;
import billing.internal.ConsumeResponseListener;
import billing.internal.CountryDetails;
import billing.internal.ProductDetailsResponseListener;
import billing.internal.PurchaseHistoryResult;
import billing.internal.PurchaseTokenParams;
import billing.internal.PurchasesResult;
import billing.internal.ResponseCallback;
import billing.internal.ResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingClientImpl {

    static final int OK = 0;
    static final int DEVELOPER_ERROR = 5;
    static final int ERROR = 6;
    static final int ITEM_NOT_OWNED = 8;

    // Owned purchase tokens and all tokens ever bought, by product type.
    private final Map<String, List<String>> owned =
            new HashMap<>(Map.of("inapp", new ArrayList<>(), "subs", new ArrayList<>()));
    private final Map<String, List<String>> history =
            new HashMap<>(Map.of("inapp", new ArrayList<>(), "subs", new ArrayList<>()));

    public synchronized void addPurchase(String productType, String purchaseToken) {
        owned.get(productType).add(purchaseToken);
        history.get(productType).add(purchaseToken);
    }

    /** Owned purchases of the type; an unknown type answers DEVELOPER_ERROR and no list. */
    public static PurchasesResult queryPurchases(BillingClientImpl client, String productType, int callType) {
        List<String> purchases = client.copy(client.owned, productType);
        return new PurchasesResult(result(purchases != null, DEVELOPER_ERROR, "Invalid product type"), purchases);
    }

    /** Every purchase made of the type, consumed ones included. */
    public static PurchaseHistoryResult queryPurchaseHistory(BillingClientImpl client, String productType) {
        List<String> purchases = client.copy(client.history, productType);
        return new PurchaseHistoryResult(result(purchases != null, DEVELOPER_ERROR, "Invalid product type"), purchases);
    }

    /** Acknowledges the purchase the request names, if it is owned. */
    public void acknowledgePurchase(BillingRequest request, ResponseCallback callback) {
        BillingResult result = result(owns(request.purchaseToken, false), ITEM_NOT_OWNED, "Item not owned");
        callback.onResult(new ResponseResult(result.getResponseCode(), result.getDebugMessage()));
    }

    /** Consumes the purchase with the token, if it is owned. */
    public void consume(PurchaseTokenParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        listener.onConsumeResponse(result(owns(token, true), ITEM_NOT_OWNED, "Item not owned"), token);
    }

    /** Answers with the store's country, the device's. */
    public void getBillingConfig(Bundle bundle, ProductDetailsResponseListener listener) {
        try {
            String json = new JSONObject().put("countryCode", Locale.getDefault().getCountry()).toString();
            listener.onProductDetailsResponse(new BillingResult(OK, ""), new CountryDetails(json));
        } catch (JSONException e) {
            listener.onProductDetailsResponse(new BillingResult(ERROR, e.getMessage()), null);
        }
    }

    private synchronized List<String> copy(Map<String, List<String>> purchases, String productType) {
        List<String> list = purchases.get(productType);
        return list == null ? null : new ArrayList<>(list);
    }

    private synchronized boolean owns(String purchaseToken, boolean consume) {
        for (List<String> tokens : owned.values()) {
            if (consume ? tokens.remove(purchaseToken) : tokens.contains(purchaseToken)) {
                return true;
            }
        }
        return false;
    }

    private static BillingResult result(boolean ok, int errorCode, String errorMessage) {
        return ok ? new BillingResult(OK, "") : new BillingResult(errorCode, errorMessage);
    }
}
