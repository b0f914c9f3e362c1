package standin.server

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import red.platform.http.QueryStringParser

/**
 * The auth service: POST /token (form: client_id, client_secret and a grant) hands out an OAuth
 * access and refresh token for an account of the users stand-in: grant_type=password with
 * username/password, or with facebook=<Facebook token> of an account created with it, or
 * grant_type=refresh_token with a refresh token it handed out. POST /as/token exchanges a refresh
 * token (grant_type=urn:ietf:params:oauth:grant-type:token-exchange, subject_token) for a new
 * refresh token along with the same access token. Anything else: 401 invalid_grant.
 */
internal fun StandInServer.auth() {
    val data = usersData

    on("POST", "/auth(/as)?/token") { call, match ->
        val form = QueryStringParser.parse(call.body.decodeToString())
        fun value(name: String) = form[name]?.firstOrNull()
        synchronized(data) {
            val exchange = match.groupValues[1].isNotEmpty()
            val account = when {
                value("client_id").isNullOrEmpty() || value("client_secret").isNullOrEmpty() -> null
                exchange -> if (value("grant_type") != "urn:ietf:params:oauth:grant-type:token-exchange") null
                            else data.byId(data.refreshTokens[value("subject_token")])
                value("grant_type") == "refresh_token" -> data.byId(data.refreshTokens[value("refresh_token")])
                value("grant_type") != "password" -> null
                value("username") != null -> data.byUsername(value("username")!!)?.takeIf { it.password == value("password") }
                value("facebook") != null -> data.accounts.firstOrNull { it.facebookToken == value("facebook") }
                else -> null
            }
            if (account == null) {
                StandInServer.Answer(401, """{"error":"invalid_grant"}""".encodeToByteArray())
            } else {
                val n = data.number()
                val access = if (exchange) data.accessOf[value("subject_token")]!! else "access-${account.id}-$n"
                val refresh = "refresh-${account.id}-$n"
                data.accessTokens[access] = account.id
                data.refreshTokens[refresh] = account.id
                data.accessOf[refresh] = access
                StandInServer.Answer(200, buildJsonObject {
                    put("access_token", JsonPrimitive(access))
                    put("refresh_token", JsonPrimitive(refresh))
                    put("expires_in", JsonPrimitive(3600))
                    put("scope", JsonPrimitive(""))
                }.toString().encodeToByteArray())
            }
        }
    }
}
