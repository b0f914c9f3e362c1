package standin.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The bafk service's settings endpoints (version 4.0, plain JSON), for the user that the Bearer
 * token names: GET /settings (language "en" and the newsletter as the account opted in at
 * creation, until changed), PUT /settings keeps language and notifications, PUT
 * /settings:unsubscribe_all turns every notification off.
 */
internal fun StandInServer.bafkSettings() {
    val data = usersData
    val settings = mutableMapOf<Int, JsonObject>()

    fun answer(call: StandInServer.Call, change: (Account, JsonObject) -> JsonObject?): StandInServer.Answer {
        val (account, _) = data.authorize(call)
        if (account == null) return StandInServer.Answer(401, """{"errors":[{"key":"bafk.unauthorized","error":"unauthorized"}]}""".encodeToByteArray())
        return synchronized(settings) {
            val current = settings[account.id] ?: buildJsonObject {
                put("language", JsonPrimitive("en"))
                put("notifications", buildJsonObject {
                    put("newsletter_email", JsonPrimitive(account.emailOptIn))
                    put("parent_digest", JsonPrimitive(false))
                })
            }
            val next = change(account, current) ?: current
            settings[account.id] = next
            StandInServer.Answer(200, next.toString().encodeToByteArray())
        }
    }

    on("GET", "/bafk/[0-9.]+/settings") { call, _ -> answer(call) { _, _ -> null } }
    on("PUT", "/bafk/[0-9.]+/settings") { call, _ ->
        val body = call.json()
        answer(call) { _, current -> JsonObject(current + ("language" to body["language"]!!) + ("notifications" to body["notifications"]!!.jsonObject)) }
    }
    on("PUT", "/bafk/[0-9.]+/settings:unsubscribe_all") { call, _ ->
        answer(call) { _, current ->
            JsonObject(current + ("notifications" to buildJsonObject {
                put("newsletter_email", JsonPrimitive(false))
                put("parent_digest", JsonPrimitive(false))
            }))
        }
    }
}

