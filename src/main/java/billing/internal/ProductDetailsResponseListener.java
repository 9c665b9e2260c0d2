/*
 * Callback that ProductDetailsTask hands to getBillingConfig; it receives a BillingResult and the
 * parsed CountryDetails.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;

public interface ProductDetailsResponseListener {

    public void onProductDetailsResponse(BillingResult billingResult, CountryDetails countryDetails);

}
