package red.platform.http.headers

import red.platform.http.RequestBuilder
import red.platform.localization.Locale
import red.platform.localization.Locales

/**
 * Accept-Language: the tag of the app's default locale.
 */
class AcceptLanguage : Header {
    override suspend fun addHeaders(builder: RequestBuilder, extra: Any?) {
        // Read on every request, so a change of the default locale shows from the next one on.
        builder.header("Accept-Language", locale.tag)
    }

    companion object {
        /**
         * The locale that Accept-Language sends.
         */
        val locale: Locale
            get() = Locales.default
    }
}
