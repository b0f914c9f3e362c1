package red.platform.http.headers

import red.Red
import red.platform.http.RequestBuilder

/**
 * Referer: the app, as an android-app:// address of its application id.
 */
class Referer : Header {
    override suspend fun addHeaders(builder: RequestBuilder, extra: Any?) {
        // The same address for every request; nothing of the request goes in.
        builder.header("Referer", "android-app://${Red.applicationId}")
    }
}
