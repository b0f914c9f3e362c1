package standin.server

import java.util.Base64
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import red.platform.http.QueryStringParser

/**
 * One account of the users stand-in: what the user sees (fields, the users JSON of SimpleUser)
 * and what the service keeps to itself.
 */
internal class Account(
    val id: Int,
    var fields: JsonObject,
    val password: String?,
    val facebookToken: String?,
    var verified: Boolean,
    val emailOptIn: Boolean
) {
    val username: String get() = fields["username"]?.jsonPrimitive?.contentOrNull ?: ""
    val email: String? get() = fields["email"]?.jsonPrimitive?.contentOrNull
}

/** A mail that the users service sent: a confirmation or a password reset, with its token. */
class Mail(val to: String, val kind: String, val token: String)

/** What the users and auth stand-ins share: the accounts, the tokens handed out and the mails sent. */
class UsersData {
    internal val accounts = mutableListOf<Account>()
    internal val accessTokens = mutableMapOf<String, Int>()
    internal val refreshTokens = mutableMapOf<String, Int>()
    internal val accessOf = mutableMapOf<String, String>()
    val mail = CopyOnWriteArrayList<Mail>()
    private var next = 0

    internal fun byUsername(name: String) = accounts.firstOrNull { it.username.equals(name, true) || it.email.equals(name, true) }
    internal fun byId(id: Int?) = accounts.firstOrNull { it.id == id }
    internal fun number() = ++next

    /** The user's own setting, as the user changes it elsewhere (on the web): the GDPR opt-out. */
    fun optOut(username: String, date: String) = synchronized(this) {
        byUsername(username)!!.let { it.fields = JsonObject(it.fields + ("opted_out_date" to JsonPrimitive(date))) }
    }

    /** The account that the call's Authorization header names (Basic, Facebook or Bearer), or the users error refusing it. */
    internal fun authorize(call: StandInServer.Call): Pair<Account?, StandInServer.Answer?> = synchronized(this) {
        val header = call.headers["authorization"]?.firstOrNull()
            ?: return null to StandInServer.v3Error(401, "users.authorization.required")
        val scheme = header.substringBefore(' ')
        val value = header.substringAfter(' ')
        when (scheme) {
            "Basic" -> {
                val (name, password) = String(Base64.getDecoder().decode(value)).split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                val account = byUsername(name) ?: return null to StandInServer.v3Error(403, "users.username.invalid")
                if (account.password != password) null to StandInServer.v3Error(403, "users.password.invalid") else account to null
            }
            "Facebook" -> accounts.firstOrNull { it.facebookToken == value }?.let { it to null }
                ?: (null to StandInServer.v3Error(403, "users.token.invalid"))
            "Bearer" -> byId(accessTokens[value])?.let { it to null }
                ?: (null to StandInServer.v3Error(401, "users.authorization.invalid"))
            else -> null to StandInServer.v3Error(401, "users.authorization.invalid")
        }
    }
}

private val shared = WeakHashMap<StandInServer, UsersData>()

/** The accounts of this server, shared by the users, auth and bafk settings endpoints. */
val StandInServer.usersData: UsersData
    get() = synchronized(shared) { shared.getOrPut(this) { UsersData() } }

private fun StandInServer.Call.form(): Map<String, List<String>> = QueryStringParser.parse(body.decodeToString())

/**
 * The users service (version 3.1, JSON), keeping accounts in memory: create.json keeps an account
 * (an email one with its password, unconfirmed unless verified, and mails the confirmation; a
 * third-party one with its Facebook token) and refuses an email that is taken; authenticate.json
 * checks the Authorization header (wrong password: users.password.invalid, unknown Facebook token:
 * users.token.invalid, unconfirmed: users.user.not_verified); view, update, delete (the account can
 * no longer log in), forgot_password and resend_confirmation (each mails a token), confirm (by the
 * mailed token) and user_id.
 */
internal fun StandInServer.users() {
    val data = usersData
    val path = "/users/[0-9.]+"

    on("POST", "$path/create.json") { call, _ ->
        val body = call.json()
        fun text(name: String) = body[name]?.jsonPrimitive?.contentOrNull
        val email = text("email")
        val facebook = text("facebook_access_token")
        synchronized(data) {
            when {
                email != null && data.byUsername(email) != null -> StandInServer.v3Error(400, "users.email.not_available")
                facebook == null && (text("password")?.length ?: 0) < 6 -> StandInServer.v3Error(400, "users.password.length")
                else -> {
                    val id = data.number()
                    val fields = buildJsonObject {
                        put("id", JsonPrimitive(id))
                        put("username", JsonPrimitive(email ?: "facebook-$id"))
                        for (name in listOf("email", "first_name", "last_name", "language_tag")) body[name]?.let { put(name, it) }
                    }
                    val verified = body["verified"]?.jsonPrimitive?.booleanOrNull ?: false
                    val account = Account(id, fields, text("password"), facebook, verified, body["email_opt_in"]?.jsonPrimitive?.booleanOrNull ?: false)
                    data.accounts += account
                    if (!verified && email != null) data.mail += Mail(email, "confirmation", "confirm-$id-${data.number()}")
                    StandInServer.v3(201, fields)
                }
            }
        }
    }

    on("GET", "$path/view.json") { call, _ ->
        val id = call.parameter("id")?.toIntOrNull()
        val (account, refused) = if (id != null) synchronized(data) { data.byId(id) } to null else data.authorize(call)
        refused ?: if (account == null) StandInServer.v3Error(404, "users.user.not_found") else StandInServer.v3(200, account.fields)
    }

    on("GET", "$path/user_id.json") { call, _ ->
        val account = synchronized(data) { (call.parameter("username") ?: call.parameter("email"))?.let { data.byUsername(it) } }
        if (account == null) StandInServer.v3Error(404, "users.user.not_found") else StandInServer.v3(200, JsonPrimitive(account.id))
    }

    on("POST", "$path/authenticate.json") { call, _ ->
        val (account, refused) = data.authorize(call)
        refused ?: if (!account!!.verified) StandInServer.v3Error(403, "users.user.not_verified")
        else StandInServer.v3(200, buildJsonObject { put("id", JsonPrimitive(account.id)); put("username", JsonPrimitive(account.username)) })
    }

    on("POST", "$path/update.json") { call, _ ->
        val (account, refused) = data.authorize(call)
        refused ?: synchronized(data) {
            val changes = call.json().filterValues { it !is kotlinx.serialization.json.JsonNull }
            account!!.fields = JsonObject(account.fields + changes)
            StandInServer.v3(200, account.fields)
        }
    }

    on("POST", "$path/delete.json") { call, _ ->
        val (account, refused) = data.authorize(call)
        refused ?: synchronized(data) {
            if (call.json()["token"]?.jsonPrimitive?.contentOrNull.isNullOrEmpty()) StandInServer.v3Error(400, "users.token.required")
            else {
                data.accounts -= account!!
                data.accessTokens.values.removeAll { it == account.id }
                data.refreshTokens.values.removeAll { it == account.id }
                StandInServer.v3(200, JsonObject(emptyMap()))
            }
        }
    }

    fun mailing(kind: String, answer: (Account) -> JsonElement) = { call: StandInServer.Call, _: MatchResult ->
        val email = call.form()["email"]?.firstOrNull()
        synchronized(data) {
            val account = email?.let { data.byUsername(it) }
            when {
                account?.email == null -> StandInServer.v3Error(404, "users.email_or_username.not_found")
                kind == "confirmation" && account.verified -> StandInServer.v3Error(400, "users.hash.verified")
                else -> {
                    data.mail += Mail(account.email!!, kind, "$kind-${account.id}-${data.number()}")
                    StandInServer.v3(200, answer(account))
                }
            }
        }
    }
    on("POST", "$path/forgot_password.json", mailing("password") { buildJsonObject { put("email", JsonPrimitive(it.email)) } })
    on("POST", "$path/resend_confirmation.json", mailing("confirmation") { JsonObject(emptyMap()) })

    on("POST", "$path/confirm.json") { call, _ ->
        val token = call.form()["token"]?.firstOrNull()
        synchronized(data) {
            val mail = data.mail.lastOrNull { it.kind == "confirmation" && it.token == token }
            val account = mail?.let { data.byUsername(it.to) }
            if (account == null) StandInServer.v3Error(400, "users.hash.not_verified")
            else {
                account.verified = true
                StandInServer.v3(200, account.fields)
            }
        }
    }

    bafkSettings()
}
