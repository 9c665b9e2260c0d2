package consent

import android.app.Activity
import command.CommandResult
import command.Operation
import common.ConsentParameters

/**
 * Shows the consent message also when the user rejected it at least [days] days ago.
 */
class ShowConsentIfNeededOrRejected(
    private val days: Int,
    private val activity: Activity?,
    private val consentParameters: ConsentParameters
) : Operation {
    override fun execute(): CommandResult =
        withManagedConsent(activity, consentParameters) { consent, activity ->
            consent.showIfNeededOrRejected(days, activity)
        }
}
