/*
 * Holds optional consent management settings: type, account, property and key values.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class CMPRaw(
    val type: String?,
    val accountId: Int?,
    val propertyId: Int?,
    val propertyName: String?,
    val pmId: String?,
    val appKey: String?
)
