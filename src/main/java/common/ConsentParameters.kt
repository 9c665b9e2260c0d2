package common

import com.taltator.zalvelin.AdNetwork
import com.taltator.zalvelin.ManagedConsent
import com.taltator.zalvelin.NonIABConsent

/**
 * The consent state that init sets and the consent commands and vendor consent listener read: the
 * managed consent (CMP) if one is configured, BriveVel's own consent and each network's consent.
 */
class ConsentParameters(
    var managedConsent: ManagedConsent?,
    var consentForZalvelin: NonIABConsent,
    var consentForNetworks: Map<AdNetwork, NonIABConsent>
)
