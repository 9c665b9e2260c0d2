package common

import com.taltator.zalvelin.AdNetwork
import com.taltator.zalvelin.BriveVel
import com.taltator.zalvelin.NonIABConsent

/**
 * Answers the SDK's question for a network's consent from the init map's per-network consent; a
 * network not in it is UNKNOWN.
 */
class VendorConsentListener(private val consentParameters: ConsentParameters) : BriveVel.VendorConsentListener {
    override fun consentForNetwork(network: AdNetwork): NonIABConsent =
        consentParameters.consentForNetworks[network] ?: NonIABConsent.UNKNOWN
}
