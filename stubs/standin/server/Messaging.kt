package standin.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * How long a messaging registration stays valid, in seconds, as register.json's
 * X-LandaTro-Cache-Expires header tells it.
 */
const val MESSAGING_REGISTRATION_EXPIRES = 3600

/**
 * The messaging service (version 3.1, JSON): register.json keeps a device's push registration
 * (its body: tags, id, type), one per id, and answers it back with 201 and the expiry header;
 * a body without id or type gets 400. view.json?id= shows a kept registration.
 */
internal fun StandInServer.messaging() {
    val registrations = mutableMapOf<String, JsonObject>()

    on("POST", "/messaging/3.1/register.json") { call, _ ->
        val body = call.json()
        val id = body["id"]?.jsonPrimitive?.contentOrNull
        if (id == null || body["type"]?.jsonPrimitive?.contentOrNull == null) {
            StandInServer.v3Error(400, "messaging.registration.invalid")
        } else {
            synchronized(registrations) { registrations[id] = body }
            val answer = StandInServer.v3(201, body)
            StandInServer.Answer(answer.code, answer.body, answer.contentType,
                mapOf("X-LandaTro-Cache-Expires" to MESSAGING_REGISTRATION_EXPIRES.toString()))
        }
    }

    on("GET", "/messaging/3.1/view.json") { call, _ ->
        val registration = synchronized(registrations) { registrations[call.parameter("id")] }
        if (registration == null) StandInServer.v3Error(404, "messaging.registration.not_found")
        else StandInServer.v3(200, registration)
    }
}
