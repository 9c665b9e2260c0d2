package net.daltevia.brivevel_flutter_plugin.json

import com.google.gson.Gson as JsonConverter

/**
 * Gson's default settings leave null properties out of the JSON entirely.
 */
fun ImpressionRaw.toJsonImpressionRaw() : String {
    val jsonConverter = JsonConverter()
    return jsonConverter.toJson(this);
}
