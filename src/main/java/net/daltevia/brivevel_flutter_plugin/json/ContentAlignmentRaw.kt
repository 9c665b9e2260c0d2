package net.daltevia.brivevel_flutter_plugin.json

/**
 * Flutter's Alignment: x is -1 (left) to 1 (right), y is -1 (top) to 1 (bottom). A data class, so
 * that it can key contentAlignmentMap.
 */
data class ContentAlignmentRaw(
    val x: Double,
    val y: Double
)
