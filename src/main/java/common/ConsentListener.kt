/*
 * Sends consent events to the Dart side over one method channel; the ManagedConsent argument is
 * never sent, only nothing, the state's name or the error text.
 */
package common

import com.taltator.zalvelin.ManagedConsent
import io.flutter.plugin.common.MethodChannel

/**
 * Forwards the managed consent's callbacks to Flutter, each under its own method name.
 */
class ConsentListener(private val methodChannel: MethodChannel) : ManagedConsent.Delegate {
    override fun managedConsentNeedsUserInterface(consent: ManagedConsent) {
        methodChannel.invokeMethod("managedConsentNeedsUserInterface", null)
    }

    override fun managedConsentCMPFinishedWithState(consent: ManagedConsent, state: ManagedConsent.State) {
        // The Dart side gets the enum name in lower case, so a constant FOO_BAR arrives as
        // "foo_bar".
        methodChannel.invokeMethod("managedConsentCMPFinishedWithState", state.name.lowercase())
    }

    override fun managedConsentCMPFailedToLoad(consent: ManagedConsent, error: String) {
        methodChannel.invokeMethod("managedConsentCMPFailedToLoad", error)
    }
}
