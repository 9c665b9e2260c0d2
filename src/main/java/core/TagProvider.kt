package core

/** Names the component a log message comes from. */
fun interface TagProvider {
    fun tag(): String
}
