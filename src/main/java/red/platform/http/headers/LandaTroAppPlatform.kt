package red.platform.http.headers

import red.platform.PlatformType
import red.platform.http.RequestBuilder
import red.platform.platformType

/**
 * X-LandaTro-App-Platform: "web" for JavaScript, else the platform's name in lower case.
 */
class LandaTroAppPlatform : Header {
    override suspend fun addHeaders(builder: RequestBuilder, extra: Any?) {
        // Other platforms send their enum name in lower case, so renaming an entry changes the
        // header.
        val platform = when (platformType) {
            PlatformType.JavaScript -> "web"
            else -> platformType.name.lowercase()
        }
        builder.header("X-LandaTro-App-Platform", platform)
    }
}
