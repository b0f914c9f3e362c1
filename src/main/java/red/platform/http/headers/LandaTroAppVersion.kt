/*
 * Adds one header whose value is Red.versionCode as decimal text, read anew each time a request is
 * built.
 */
package red.platform.http.headers

import red.Red
import red.platform.http.RequestBuilder

/**
 * X-LandaTro-App-Version: the app's version code.
 */
class LandaTroAppVersion : Header {
    override suspend fun addHeaders(builder: RequestBuilder, extra: Any?) {
        builder.header("X-LandaTro-App-Version", Red.versionCode.toString())
    }
}
