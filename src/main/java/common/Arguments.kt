package common

/**
 * The element at [index] of a list argument, which must be a [T].
 */
inline fun <reified T> List<*>.argumentAt(index: Int): T =
    getOrNull(index) as? T ?: throw IllegalArgumentException("Argument from call is not of the expected type")
