package red.platform.http

import kotlinx.serialization.json.Json

/**
 * The Json that bodies and stored data are read and written with; keys a model does not declare
 * are skipped, so a server may add fields.
 */
val json: Json = Json {
    ignoreUnknownKeys = true
}

/**
 * The same json, for callers that name its getter.
 */
@JvmName("jsonOf")
fun getJson(): Json = json
