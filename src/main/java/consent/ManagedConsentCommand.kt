package consent

import android.app.Activity
import com.taltator.zalvelin.ManagedConsent
import command.CommandResult
import common.ConsentParameters

/**
 * Runs [action] on the managed consent that init configured, in the attached activity; its
 * outcome reaches Flutter through the consent listener.
 */
internal fun withManagedConsent(
    activity: Activity?,
    consentParameters: ConsentParameters,
    action: (ManagedConsent, Activity) -> Unit
): CommandResult {
    val consent = consentParameters.managedConsent
        ?: return CommandResult.Failure(IllegalStateException("No managed consent configured"))
    val current = activity ?: return CommandResult.Failure(IllegalStateException("No activity attached"))
    action(consent, current)
    return CommandResult.Success(null)
}
