// Stand-in for Play Billing's AcknowledgePurchaseParams: the purchase token to acknowledge, getPurchaseToken() reads it.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

    private final String purchaseToken;

    public AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
