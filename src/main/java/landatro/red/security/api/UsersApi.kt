/*
 * Wraps the users service endpoints as suspend calls on one singleton built on UsersRequestApi,
 * whose GET and POST helpers take a path, a body or query string, optional content types and an
 * optional token context. Most methods are single requests. The account paths create,
 * createThirdParty, linkWithThirdParty and delete first derive an md5 value from the shared salt
 * and either an email and password or a provider user id. Third-party creation reads state held by
 * the Google, Facebook and Apple sign-in helpers and throws RequestException when that state is
 * missing. loginWithAssertion skips the helpers and posts straight to the auth host for token
 * data.
 */
package landatro.red.security.api

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import red.RedException
import red.platform.Log
import red.platform.http.ContentTypes.FORM
import red.platform.http.ContentTypes.JSON
import red.platform.http.DefaultSerializer
import red.platform.http.IToken
import red.platform.http.RequestBuilder
import red.platform.http.RequestException
import red.platform.http.RequestManager
import red.platform.http.RequestMethods
import red.platform.http.json
import red.platform.http.newURL
import red.platform.http.queryString
import red.platform.urlEncode
import red.tasks.assertNotMainThread
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.model.ReportUserReason
import landatro.red.model.UserSettingsData
import landatro.red.security.ForgotUserResult
import landatro.red.security.SimpleUser
import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.TokenManager
import landatro.red.security.User
import landatro.red.security.UserEmails
import landatro.red.security.UserId
import landatro.red.security.impl.apple.AppleAuthentication
import landatro.red.security.impl.facebook.AccessToken
import landatro.red.security.impl.facebook.Profile
import landatro.red.security.impl.google.GoogleUserManager
import landatro.red.security.impl.tokens.EmailToken
import landatro.red.security.impl.tokens.EmailTokenParameters
import landatro.red.security.impl.tokens.ScopedEmailTokenParameters
import landatro.red.security.impl.tokens.SimpleToken
import landatro.red.security.impl.tokens.TokenData
import landatro.red.security.impl.tokens.LandaTroToken
import landatro.red.security.impl.tokens.LandaTroTokenParameters

object UsersApi : UsersRequestApi(ApiDefaults("users", JSON, JSON)) {
    /**
     * Mixed into every md5 input below, so changing it changes every token value sent by create,
     * createThirdParty, linkWithThirdParty and delete.
     */
    private val salt : String = "YOUR_SALT_HERE"
    /**
     * The single-argument form hashes salt followed by s, so md5("42") hashes the salt with 42
     * appended; it is used for provider user ids and link tokens.
     */
    private fun md5(s: String) = red.platform.md5(salt + s)
    /**
     * The two-argument form puts the salt between the parts: md5(email, password) hashes email +
     * salt + password, and create and the email branches of delete both rely on this order.
     */
    private fun md5(s0: String, s1: String) = red.platform.md5(s0 + salt + s1)

    suspend fun clearSettingsCache() { clearCache("/view_settings.json") }
    suspend fun getSettings() = GET<UserSettingsData, Nothing>("/view_settings.json")
    suspend fun setSettings(data: UserSettingsData) = POST<UserSettingsData, UserSettingsData, Nothing>("/update_settings.json", data)

    /**
     * Sends a form-encoded body and expects a JSON reply; the email is URL-encoded so characters
     * such as + or & cannot split the field.
     */
    suspend fun forgotPassword(email: String) = POST<ForgotUserResult, String, Nothing>("/forgot_password.json", "email=${urlEncode(email)}", FORM, JSON)
    suspend fun resendConfirmation(email: String) : Unit = POST<Unit, String, Nothing>("/resend_confirmation.json", "email=${urlEncode(email)}", FORM, JSON)

    /**
     * Builds the query only from options that are set. A null campaign with useGiving false gives
     * an empty query, and use_give is only ever sent as true.
     */
    suspend fun getDonateUrl(campaign: String?, useGiving: Boolean = false, context: IToken? = null) = GET<DonationUrl, Nothing>("/donate.json", queryString {
        if (campaign != null) { add("campaign", campaign) }
        if (useGiving) { add("use_give", true) }
    }, context)

    /**
     * Unlike getUser(Int), this passes the freshly issued token as context and builds the query by
     * concatenation without useCache.
     */
    suspend fun getUserAfterLogin(id: UserId, token: Token) = GET<SimpleUser, Nothing>("/view.json", "id=" + id.id, context=token)
    suspend fun getUser(context: Token) = GET<SimpleUser, Nothing>("/view.json", context=context)
    /**
     * Only this overload reads through the cache, and evictUserCache targets the same path and id
     * query.
     */
    suspend fun getUser(id: Int) = GET<SimpleUser, Nothing>("/view.json", "id=${id}", useCache = true)

    suspend fun getUserIdByUsername(username: String) = GET<Int, Nothing>("/user_id.json", "username=${urlEncode(username)}")
    suspend fun getUserIdByEmail(email: String) = GET<Int, Nothing>("/user_id.json", "email=${urlEncode(email)}")
    suspend fun getUserEmails() = GET<UserEmails, Nothing>("/emails.json")
    /**
     * The request has no body and carries only the token context; the reply is decoded as UserId.
     */
    suspend fun authenticate(token: Token): UserId = POST<UserId, String, Token>("/authenticate.json", body=null, context=token)

    suspend fun confirm(confirmToken: String) = POST<SimpleUser, String, Nothing>("/confirm.json", "token=${urlEncode(confirmToken)}", FORM, JSON)

    /**
     * Authorizes with an EmailToken built from userId and the emailed value instead of a logged-in
     * token, and only the password goes in the form body.
     */
    suspend fun updatePassword(userId: String, password: String, emailTokenValue: String) = POST<SimpleUser, String, EmailToken>("/update_password.json", "password=${urlEncode(password)}", FORM, JSON, context=EmailToken(UserId(0, userId), EmailTokenParameters(emailTokenValue)))

    /**
     * This variant has no context, so the reset token travels in the form body next to the
     * password.
     */
    suspend fun updatePassword(password: String, token: String) = POST<SimpleUser, String, Nothing>("/update_password.json", "password=${urlEncode(password)}&token=${urlEncode(token)}", FORM, JSON)

    /**
     * The reason field is appended only when it is non-null, so a null reason yields just
     * email=....
     */
    suspend fun updateEmail(email: String, reason: String?) = POST<Unit, String, Nothing>("/update_email.json", reason?.let { "email=${urlEncode(email)}&reason=${urlEncode(it)}" } ?: "email=${urlEncode(email)}", FORM, JSON)

    /**
     * Uses the same endpoint as authenticate, but the context is a SimpleToken wrapping the
     * provider's token string and its class.
     */
    suspend fun loginWithThirdParty(thirdPartyToken : String, tc: TokenClass) = POST<UserId, String, SimpleToken>("/authenticate.json", body=null, responseContentType=JSON, context= SimpleToken(thirdPartyToken, tc))

    /**
     * The form body is token=md5(token) plus one provider field. thirdPartyToken must be non-null
     * for Google, Facebook and Apple, or the !! throws NullPointerException; any other class
     * throws IllegalArgumentException before a request is sent. An EmailToken context is attached
     * only when both userId and emailTokenValue are given, otherwise the request has none.
     */
    suspend fun linkWithThirdParty(token: String, userId: String?, emailTokenValue: String?, thirdPartyToken: String?, tc: TokenClass) : SimpleUser {
        return POST("/link_third_party.json",
                "token=${urlEncode(md5(token))}&" + when (tc) {
                    TokenClass.Google -> "google_id_token=${urlEncode(thirdPartyToken!!)}"
                    TokenClass.Facebook -> "facebook_access_token=${urlEncode(thirdPartyToken!!)}"
                    TokenClass.Apple -> "apple_id_token=${urlEncode(thirdPartyToken!!)}"
                    else -> throw IllegalArgumentException("Unsupported token type")
                },
                FORM,
                context=if (userId != null && emailTokenValue != null) { EmailToken(UserId(0, userId), EmailTokenParameters(emailTokenValue)) } else null)
    }

    /**
     * Builds the fields shared by third-party creation. A null or empty email omits the email key
     * and sets verified to true; otherwise email is sent with verified false. The agree and
     * language_tag keys are always set, with a null languageTag becoming JSON null through
     * JsonPrimitive, and email_opt_in is added only when includeOptIn is true.
     */
    private fun toRequest(email: String?, agree: Boolean, languageTag: String?, emailOptIn: Boolean, includeOptIn: Boolean): MutableMap<String, JsonElement> {
        return mutableMapOf<String, JsonElement>().also {
            if (email.isNullOrEmpty()) {
                it["verified"] = JsonPrimitive(true)
            } else {
                it["email"] = JsonPrimitive(email)
                it["verified"] = JsonPrimitive(false)
            }

            it["agree"] = JsonPrimitive(agree)

            if (includeOptIn) {
                it["email_opt_in"] = JsonPrimitive(emailOptIn)
            }

            it["language_tag"] = JsonPrimitive(languageTag)
        }
    }

    /**
     * Chooses the provider by tokenClass and fills names from the arguments, falling back to the
     * provider's profile. It then sets token to md5 of the provider user id and adds the raw
     * provider token, and posts the resulting JSON object to create.json.
     */
    suspend fun createThirdParty(email: String?, firstName: String?, lastName: String?, tokenClass: TokenClass, agree: Boolean, languageTag: String?, emailOptIn: Boolean, includeOptIn: Boolean) : User {
        val body : ByteArray = when(tokenClass) {
            TokenClass.Google -> {
                val result = GoogleUserManager.getUser(false)!!
                // A pending resolution that has not been shown aborts with a 400 RequestException
                // carrying result.resolution back to the caller.
                if (!result.resolutionShown && result.resolution != null) {
                    throw RequestException(
                        "requires resolution",
                        400,
                        "REDErrorDomain",
                        mapOf(),
                        Exception(),
                        result.resolution
                    )
                }
                val googleUser = result.user ?: throw RequestException("requires token", 401)
                toRequest(email, agree, languageTag, emailOptIn, includeOptIn).also {
                    it["first_name"] = JsonPrimitive(firstName ?: googleUser.firstName)
                    it["last_name"] = JsonPrimitive(lastName ?: googleUser.lastName)
                    val id = googleUser.id ?: throw RequestException("Google token user id is null", 401)
                    it["token"] = JsonPrimitive(md5(id))
                    val token = googleUser.token ?: throw RequestException("Google token is null", 401, "REDErrorDomain", mapOf(), Exception(), result.resolution)
                    it["google_id_token"] = JsonPrimitive(token)
                }.let{ JsonObject(it).toString().encodeToByteArray() }
            }
            TokenClass.Facebook -> {
                val fbToken = AccessToken.getCurrentAccessToken() ?: throw RequestException("Facebook access token is null", 401)
                toRequest(email, agree, languageTag, emailOptIn, includeOptIn).also {
                    // A failed profile lookup is logged and treated as no profile, so names fall
                    // back to null instead of aborting creation.
                    val profile = try { Profile.getCurrentProfile() } catch (e: Exception) { Log.e("UsersApi", "Error getting facebook profile", e); null}
                    it["first_name"] = JsonPrimitive(firstName ?: profile?.firstName)
                    it["last_name"] = JsonPrimitive(lastName ?: profile?.lastName)
                    val userId = fbToken.userId ?: throw RequestException("Facebook access token user id is null", 401)
                    it["token"] = JsonPrimitive(md5(userId))
                    val tokenString = fbToken.token ?: throw RequestException("Facebook token is null", 401, null, mapOf(), Exception())
                    it["facebook_access_token"] = JsonPrimitive(tokenString)
                }.let{ JsonObject(it).toString().encodeToByteArray() }
            }
            TokenClass.Apple -> {
                // Names come from the credential, while the user id is read separately from
                // AppleAuthentication; if either is missing the call throws with 401.
                val appleCredential = AppleAuthentication.credential ?: throw RequestException("requires token", 401)
                toRequest(email, agree, languageTag, emailOptIn, includeOptIn).also {
                    it["first_name"] = JsonPrimitive(firstName ?: appleCredential.firstName)
                    it["last_name"] = JsonPrimitive(lastName ?: appleCredential.lastName)
                    val userId = AppleAuthentication.userId ?: throw RequestException("Apple token user id is null", 401)
                    it["token"] = JsonPrimitive(md5(userId))
                    val token = appleCredential.token ?: throw RequestException("Apple token is null", 401, "REDErrorDomain", mapOf(), Exception())
                    it["apple_id_token"] = JsonPrimitive(token)
                }.let{ JsonObject(it).toString().encodeToByteArray() }
            }
            else -> throw RequestException("unknown", 401)
        }
        // A null decoded response becomes a NullPointerException, so callers get either a User or
        // an exception.
        return POST<SimpleUser, ByteArray, Nothing>("/create.json", body, JSON, JSON) ?: throw NullPointerException("Failed to create user")
    }

    suspend fun create(email: String, firstName: String?, lastName: String?, password: String, agree: Boolean, languageTag: String?, emailOptIn: Boolean, verified: Boolean, includeEmailOptIn: Boolean) : User {
        // The token field is md5(email + salt + password), the same value delete later sends for
        // an Email or ScopedEmail account with that email and password.
        val createUser = CreateUser(md5(email, password), email, firstName, lastName, password, agree, languageTag, emailOptIn, verified)
        val userJson = json.encodeToJsonElement(CreateUser.serializer(), createUser)
        // When opt-in is excluded, the encoded object is copied and its email_opt_in key removed,
        // so the field is absent rather than false.
        val userBody = if (!includeEmailOptIn) {
            userJson.jsonObject.toMutableMap().let {
                it.remove("email_opt_in")
                JsonObject(it).toString().encodeToByteArray()
            }
        } else {
            userJson.toString().encodeToByteArray()
        }
        // Relies on the object's default content types, while createThirdParty passes JSON
        // explicitly.
        return POST<SimpleUser, ByteArray, Nothing>("/create.json", userBody) ?: throw NullPointerException("Failed to create user")
    }

    /**
     * Only the profile fields copied into EditUser are sent; email and password are not part of
     * this update.
     */
    suspend fun update(user: User) = POST<SimpleUser, String, Nothing>("/update.json", Json.encodeToString(EditUser.serializer(), EditUser(
        user.firstName, user.lastName, user.languageTag, user.location, user.website, user.country, user.timezone, user.postalCode, user.bio
    )))

    /**
     * The DeleteUser value depends on the token class. Social tokens hash their originating id,
     * while email and scoped-email tokens hash the manager's username with the stored password.
     * The token is always the request context, and unsupported classes throw
     * IllegalArgumentException.
     */
    suspend fun delete(manager: TokenManager, token: Token) {
        return when(token.tokenClass) {
            // A null originating id throws IllegalStateException before any request is made.
            TokenClass.Google, TokenClass.Facebook, TokenClass.Apple, -> POST("/delete.json", Json.encodeToString(DeleteUser.serializer(), DeleteUser(token.getOriginatingId()?.let{md5(it)} ?: throw IllegalStateException("Missing originating token ID"))), context = token)
            TokenClass.Email -> {
                val email = manager.getUser()?.username ?: throw IllegalStateException("Not logged in")
                // The cast assumes Email tokens carry EmailTokenParameters; any other parameter
                // type fails with ClassCastException.
                val password = (token.toParameters() as EmailTokenParameters).password
                val data = DeleteUser(md5(email, password))
                POST("/delete.json", Json.encodeToString(DeleteUser.serializer(), data), context = token)
            }
            TokenClass.ScopedEmail -> {
                val email = manager.getUser()?.username ?: throw IllegalStateException("Not logged in")
                // Scoped tokens nest their credentials under data.
                val password = (token.toParameters() as ScopedEmailTokenParameters).data.password
                val data = DeleteUser(md5(email, password))
                POST("/delete.json", Json.encodeToString(DeleteUser.serializer(), data), context = token)
            }
            else -> throw IllegalArgumentException("Token Class Not supported: ${token.tokenClass}")
        }
    }

    /**
     * This POST has no body; both fields go in the query string, with the reason sent by its
     * apiName.
     */
    suspend fun reportUser(userId : Int, reason : ReportUserReason) : Unit = POST<Unit, String, Nothing>("/report_user.json", body = null, queryString = "user_id=$userId&reason=${urlEncode(reason.apiName)}")

    suspend fun evictUserCache(userId: Int) { clearCache("/view.json?id=$userId") }

    @Throws(RedException::class)
    suspend fun loginWithAssertion(assertion: String): LandaTroTokenParameters {
        // Checks that this is not running on the main thread before the network exchange.
        assertNotMainThread()
        Log.d("UsersApi", "Exchanging Assertion for YV Token")
        // Form body for the JWT-bearer assertion grant, sending the client id and secret from
        // LandaTroToken alongside the URL-encoded assertion.
        val body = "client_id=${urlEncode(LandaTroToken.clientId)}" +
                "&client_secret=${urlEncode(LandaTroToken.clientSecret)}" +
                "&grant_type=assertion" +
                "&assertion=${urlEncode(assertion)}" +
                "&assertion_type=urn:ietf:params:oauth:client-assertion-type:jwt-bearer"
        // The host is auth plus the suffix urlResolver returns for auth rather than the users
        // endpoint, so the request is built by hand instead of through POST.
        val url = newURL("https://auth${urlResolver.resolveSuffix("auth")}/token")
        val request = RequestBuilder().apply {
            url(url)
            method(RequestMethods.POST)
            header("Content-Type", FORM.contentType)
            body(body.encodeToByteArray())
        }.build()

        // Executed with a null context, so no existing token is attached.
        val response = RequestManager.execute(request, null)
        // Only a 200 response succeeds, and token data that decodes to null passes through the ?.
        // as null. Any other code throws RedException with code 401, and a 401 response is also
        // logged first.
        return when(response.code) {
            200 -> LandaTroTokenParameters(response.toObject(DefaultSerializer, TokenData.serializer())?.toLandaTroTokenData())
            401 -> {
                Log.d("LandaTroToken", "Error: ${response.code} exchanging token")
                throw RedException("Cannot refresh YV token: ${response.code}", 401)
            }
            else -> {
                throw RedException("Cannot refresh YV token: ${response.code}", 401)
            }
        }
    }
}
