/*
 * Turns the login page's JSON into an AppleUser, taking the id from the token payload and the
 * credential from the remaining fields; any failure yields null.
 */
package landatro.red.security.impl.apple

import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import red.platform.Log
import red.platform.fromBase64
import red.platform.http.getJson

object AppleUserParser {
    private const val TAG = "AppleUserParser"

    fun parse(json: String): AppleUser? {
        try {
            val jsUser = getJson().decodeFromString(JsAppleUser.serializer(), json)
            // Trailing empty segments are dropped, so "h.p." splits to [h, p]; a missing token
            // returns null.
            val jwt = jsUser.idToken?.split(".")?.dropLastWhile { it.isEmpty() } ?: return null
            if (jwt.size < 2) {
                return null
            }
            // The user id is the "sub" claim of the JWT payload
            val payload =
                getJson().parseToJsonElement(fromBase64(jwt[1])).jsonObject["sub"]?.jsonPrimitive?.contentOrNull
                    ?: ""
            return AppleUser(
                payload,
                credential = AppleCredential(
                    jsUser.idToken,
                    jsUser.name?.firstName,
                    jsUser.name?.lastName,
                    jsUser.email
                )
            )
        } catch (e: Exception) {
            // Decoding, Base64 or JSON errors all end here, so callers only ever see null.
            Log.e(TAG, "Failed to parse json", e)
            return null
        }
    }
}
