package command

/**
 * The outcome of one Operation: the reply's value, or the exception whose message becomes the
 * PLUGIN_ERROR reply.
 */
sealed class CommandResult {
    data class Success(val value: Any?) : CommandResult()
    data class Failure(val exception: Exception) : CommandResult()
}
