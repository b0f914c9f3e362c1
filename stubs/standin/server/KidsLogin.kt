package standin.server

import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import red.platform.http.QueryStringParser

/**
 * The users a bearer token stands for: each access token the auth service hands out, with the id
 * of its user (Bafk.kt reads it to tell whose kids a request asks for).
 */
internal object BearerTokens {
    val users = ConcurrentHashMap<String, Int>()
}

/**
 * A minimal sign-in for the kids tests until Users.kt and Auth.kt have theirs (registered from
 * Bafk.kt; drop it when they do, and have their /token fill [BearerTokens]): an account is one that
 * /users/3.1/create.json created (the n-th one answered 201 has id n, as Users.kt numbers them),
 * with the email and password that it was created with. POST /users/3.1/authenticate.json with
 * Basic email:password answers the account's id; POST /auth/token (form; grant_type password with
 * username and password, or refresh_token) hands out an access token for it.
 */
internal fun StandInServer.kidsLogin() {
    val refreshTokens = ConcurrentHashMap<String, Int>()

    fun account(email: String?, password: String?): Int? {
        val created = calls.filter { it.first.path == "/users/3.1/create.json" && it.second == 201 }.map { it.first.json() }
        val index = created.indexOfFirst {
            it["email"]?.jsonPrimitive?.contentOrNull == email && it["password"]?.jsonPrimitive?.contentOrNull == password
        }
        return if (email.isNullOrEmpty() || index < 0) null else index + 1
    }

    on("POST", "/users/3.1/authenticate.json") { call, _ ->
        val basic = call.headers["authorization"]?.firstOrNull()?.takeIf { it.startsWith("Basic ") }
            ?.let { String(Base64.getDecoder().decode(it.removePrefix("Basic "))) }
        val id = basic?.let { account(it.substringBefore(':'), it.substringAfter(':')) }
        if (id == null) StandInServer.v3Error(401, "users.authorization.invalid")
        else StandInServer.v3(200, JsonObject(mapOf("id" to JsonPrimitive(id), "username" to JsonPrimitive(basic.substringBefore(':')))))
    }

    on("POST", "/auth/token") { call, _ ->
        val form = QueryStringParser.parse(call.body.decodeToString()).mapValues { it.value.firstOrNull() }
        val id = when (form["grant_type"]) {
            "password" -> account(form["username"], form["password"])
            "refresh_token" -> refreshTokens.remove(form["refresh_token"])
            else -> null
        } ?: return@on StandInServer.Answer(401, """{"errors":[{"key":"auth.grant.invalid"}]}""".encodeToByteArray())
        val access = "access-$id-${BearerTokens.users.size + 1}"
        val refresh = "refresh-$id-${refreshTokens.size + BearerTokens.users.size + 1}"
        BearerTokens.users[access] = id
        refreshTokens[refresh] = id
        StandInServer.Answer(200, JsonObject(mapOf(
            "access_token" to JsonPrimitive(access),
            "refresh_token" to JsonPrimitive(refresh),
            "expires_in" to JsonPrimitive(3600)
        )).toString().encodeToByteArray())
    }
}
