package startup

/**
 * Marks the SDK as initialised and runs the actions queued before that, once each.
 */
object SdkInitializer {
    @Volatile
    var initialized = false
        internal set
    val pendingActions = mutableListOf<() -> Unit>()

    fun initialize() {
        val actions = synchronized(this) {
            initialized = true
            pendingActions.toList().also { pendingActions.clear() }
        }
        actions.forEach { it.invoke() }
    }
}
