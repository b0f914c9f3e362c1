/*
 * Wraps three GET calls to the locales endpoint, each sent with version 4.0 and auth turned off
 * through the inherited execute call, and decoded with the matching model serializer. The content
 * type is JSON on the JavaScript platform and protobuf on others, chosen once when the object is
 * built. Each method turns a null result from execute into a NullPointerException, so callers get
 * either a value or an exception.
 */
package landatro.red.locales.api

import red.platform.PlatformType
import red.platform.platformType
import red.platform.http.ContentTypes
import red.platform.http.queryString
import red.platform.http.RequestMethods
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.locales.api.model.ApiTag
import landatro.red.locales.api.model.BibleLocaleHeaders
import landatro.red.locales.api.model.LocaleHeaders
import landatro.red.locales.api.model.LocalePlatform

/**
 * Provides access to the Locales endpoint.
 */
object LocalesApi : AbstractApi(
    ApiDefaults(
        "locales",
        if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
        if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
        "4.0",
    ),
) {

    /**
     * Both filters are optional; with neither set, the request goes to /locales with no query
     * parameters.
     */
    suspend fun getLocaleHeaders(
        locales: String? = null,
        platform: LocalePlatform? = null,
    ): LocaleHeaders {
        return execute(
            path = "/locales",
            version = "4.0",
            method = RequestMethods.GET,
            inType = LocaleHeaders.serializer(),
            query = queryString {
                if (locales != null) {
                    add("locales", locales)
                }
                if (platform != null) {
                    // The platform is sent by its serialName rather than its enum name, so
                    // changing that name changes the value sent.
                    add("platform", platform.serialName)
                }
            },
            auth = false,
            authOptional = false,
        ) ?: throw NullPointerException("Response not sent from server")
    }

    /**
     * The tag is placed into the path as given; for example, tag "en" requests /locales/tag/en.
     */
    suspend fun getApiTag(
        tag: String,
        platform: LocalePlatform? = null,
    ): ApiTag {
        return execute(
            path = "/locales/tag/$tag",
            version = "4.0",
            method = RequestMethods.GET,
            inType = ApiTag.serializer(),
            query = queryString {
                if (platform != null) {
                    add("platform", platform.serialName)
                }
            },
            auth = false,
            authOptional = false,
        ) ?: throw NullPointerException("Response not sent from server")
    }

    /**
     * Takes no query, so every call requests the same /locales/bible path.
     */
    suspend fun getBibleLocaleHeaders(): BibleLocaleHeaders {
        return execute(
            path = "/locales/bible",
            version = "4.0",
            method = RequestMethods.GET,
            inType = BibleLocaleHeaders.serializer(),
            auth = false,
            authOptional = false,
        ) ?: throw NullPointerException("Response not sent from server")
    }
}
