package configuration

import android.app.Activity
import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

/**
 * Applies a new configuration; the value is false when the SDK has not been started.
 */
class ConfigurationOperation(
    private val params: Map<String, Any?>,
    private val creator: ConfigurationCreator,
    private val activity: Activity?
) : Operation {
    override fun execute(): CommandResult =
        CommandResult.Success(BriveVel.reconfigure(creator.create(params), activity))
}
