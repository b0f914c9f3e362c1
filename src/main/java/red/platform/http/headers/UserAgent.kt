package red.platform.http.headers

import android.os.Build
import red.Red
import red.platform.http.RequestBuilder

/**
 * User-Agent: the application id and version code, then the Android release.
 */
class UserAgent : Header {
    override suspend fun addHeaders(builder: RequestBuilder, extra: Any?) {
        // Version code 42 on Android 13 sends "<applicationId>/42 (Android 13)".
        builder.header("User-Agent", "${Red.applicationId}/${Red.versionCode} (Android ${Build.VERSION.RELEASE})")
    }
}
