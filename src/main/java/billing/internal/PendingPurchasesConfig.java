/*
 * Value type that PendingPurchasesBuilder.build() creates with the one-time and prepaid flags.
 */
package billing.internal;

public final class PendingPurchasesConfig {

    public PendingPurchasesConfig(
            boolean oneTimeProductsEnabled,
            boolean prepaidPlansEnabled) {

    }
}
