package red.platform.http.headers

import red.Red
import red.platform.http.RequestBuilder

/**
 * X-LandaTro-Client: chosen by application id; an app not named here reports the default client.
 */
class LandaTroClient : Header {
    override suspend fun addHeaders(builder: RequestBuilder, extra: Any?) {
        // Two ids share bafk. Any other id, a new one included, reports landatro.
        val client = when (Red.applicationId) {
            "church.life.biblelens" -> "lens"
            "com.valneren.kids", "tv.lifechurch.bible.kids" -> "bafk"
            else -> "landatro"
        }
        builder.header("X-LandaTro-Client", client)
    }
}
