package billing.internal;

/**
 * A client call about one purchase, named by its purchase token.
 */
public final class BillingRequest {

    public final String purchaseToken;

    public BillingRequest(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
