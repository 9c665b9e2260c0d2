// Stand-in for Play Billing's purchase token params (g_2): a() reads the token.
package com.android.billingclient.api;

public final class g_2 {

    private final String purchaseToken;

    public g_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String a() {
        return purchaseToken;
    }
}
