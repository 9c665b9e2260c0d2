/*
 * Carries the purchase token that ConsumeTask passes to consume, built through a Builder that
 * requires the token. build() creates an empty instance and writes the token through the static
 * setPurchaseToken helper, because no constructor takes a token.
 */
package billing.internal;

public final class PurchaseTokenParams {

    /**
     * Public and mutable, so the token can still change after build(); getPurchaseToken returns
     * whatever value is current.
     */
    public String purchaseToken;

    public PurchaseTokenParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public static void setPurchaseToken(PurchaseTokenParams params, String purchaseToken) {
        params.purchaseToken = purchaseToken;
    }

    public static final class Builder {

        public String purchaseToken;

        public PurchaseTokenParams build() {
            String purchaseToken = this.purchaseToken;

            // Only null is refused; an empty string is accepted as a token.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            final PurchaseTokenParams purchaseTokenParams = new PurchaseTokenParams();

            PurchaseTokenParams.setPurchaseToken(purchaseTokenParams, purchaseToken);

            return purchaseTokenParams;
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }
}
