package settings

import com.taltator.zalvelin.BriveVel
import com.taltator.zalvelin.LogLevel
import command.CommandResult
import command.Operation

/**
 * The level is named as in LogLevel, in any case: "none", "error", "warning", "info", "debug" or
 * "verbose".
 */
class SetLogLevel(private val level: String) : Operation {
    override fun execute(): CommandResult {
        val logLevel = LogLevel.values().firstOrNull { it.name.equals(level, ignoreCase = true) }
            ?: return CommandResult.Failure(IllegalArgumentException("Unknown log level: $level"))
        BriveVel.setLogLevel(logLevel)
        return CommandResult.Success(null)
    }
}
