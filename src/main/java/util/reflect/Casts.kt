/*
 * Checks the value against this class at runtime and returns it typed, throwing ClassCastException
 * for null or any non-instance.
 */
package util.reflect

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.cast(value: Any?): T =
    if (this.isInstance(value)) {
        value as T
    } else {
        throw ClassCastException("Value cannot be cast to ${this.qualifiedName}")
    }
