package standin.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The users service (version 3.1, JSON): create.json keeps an account (its body less the password
 * and token, with the next id) and refuses an email that is taken; view.json?id= shows it.
 */
internal fun StandInServer.users() {
    val accounts = mutableListOf<JsonObject>()

    on("POST", "/users/3.1/create.json") { call, _ ->
        val body = call.json()
        val email = body["email"]?.jsonPrimitive?.contentOrNull
        synchronized(accounts) {
            if (email != null && accounts.any { it["email"]?.jsonPrimitive?.contentOrNull == email }) {
                StandInServer.v3Error(400, "users.email.not_available")
            } else {
                val account = JsonObject(body - "password" - "token" + ("id" to JsonPrimitive(accounts.size + 1)))
                accounts += account
                StandInServer.v3(201, account)
            }
        }
    }

    on("GET", "/users/3.1/view.json") { call, _ ->
        val id = call.parameter("id")?.toIntOrNull()
        val account = synchronized(accounts) { accounts.firstOrNull { it["id"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() == id } }
        if (account == null) StandInServer.v3Error(404, "users.user.not_found") else StandInServer.v3(200, account)
    }
}
