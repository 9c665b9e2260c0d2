package targeting

/**
 * A targeting map as the SDK takes it: each key a String, each value a list of Strings.
 */
internal fun toTargetingInfo(map: Map<*, *>): Map<String, List<String>> = map.entries.associate { (key, value) ->
    val values = (value as? List<*>)?.map { it as? String }
    if (key !is String || values == null || null in values) {
        throw IllegalArgumentException("Targeting info must map names to lists of strings")
    }
    key to values.filterNotNull()
}
