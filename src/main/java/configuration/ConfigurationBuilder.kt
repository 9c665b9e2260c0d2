package configuration

import android.app.Activity
import android.app.Application
import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

/**
 * Starts the SDK with the configuration built from the init map; the value is whether it started.
 */
class ConfigurationBuilder(
    private val params: Map<String, Any?>,
    private val application: Application?,
    private val creator: ConfigurationCreator,
    private val activity: Activity?,
    private val delegate: BriveVel.Delegate
) : Operation {
    override fun execute(): CommandResult {
        if (application == null) {
            return CommandResult.Failure(IllegalStateException("No application"))
        }
        return CommandResult.Success(BriveVel.initialize(creator.create(params), activity, delegate))
    }
}
