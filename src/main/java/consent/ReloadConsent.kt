/*
 * Flutter command that reloads the configured managed consent in the attached activity.
 */
package consent

import android.app.Activity
import command.CommandResult
import command.Operation
import common.ConsentParameters

class ReloadConsent(private val activity: Activity?, private val consentParameters: ConsentParameters) : Operation {
    override fun execute(): CommandResult =
        withManagedConsent(activity, consentParameters) { consent, activity -> consent.reload(activity) }
}
