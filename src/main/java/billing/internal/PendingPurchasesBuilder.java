/*
 * Builder for PendingPurchasesConfig that requires enableOneTimeProducts() to be called before
 * build().
 */
package billing.internal;

public final class PendingPurchasesBuilder {

    public boolean oneTimeProductsSupported;

    public PendingPurchasesBuilder() {
    }

    public final PendingPurchasesBuilder enableOneTimeProducts() {
        this.oneTimeProductsSupported = true;
        return this;
    }

    public final PendingPurchasesConfig build() {

        // Without the one-time flag, build() throws IllegalArgumentException; otherwise it passes
        // true and false to the config.
        if (!this.oneTimeProductsSupported) {
            throw new IllegalArgumentException(
                    "Pending purchases for one-time products must be supported.");
        }
        return new PendingPurchasesConfig(true, false);
    }
}
