package command

/**
 * One method-channel command, built with its arguments and run once.
 */
interface Operation {
    fun execute(): CommandResult
}
