/*
 * Implements ILocalesService by forwarding each call to LocalesApi and unwrapping the result;
 * header lookups join the requested tags into one string and log it before and after the fetch.
 */
package landatro.red.locales.service

import red.platform.Log
import landatro.red.locales.api.LocalesApi
import landatro.red.locales.api.model.LocaleHeader
import landatro.red.locales.api.model.LocalePlatform

class LocalesServiceImpl : ILocalesService {

    override suspend fun getLocaleHeaders(
        languageTags: Set<String>,
        locale_platform: LocalePlatform?
    ): List<LocaleHeader> {
        // Tags are joined in the set's iteration order, so {en, fr} gives "en,fr".
        val tag = languageTags.joinToString(",") { it }
        Log.w("LocalesService", "About to fetch locales for : $tag")
        return LocalesApi.getLocaleHeaders(tag, locale_platform).locales
            .also { Log.w("LocalesService", "Found headers for $tag -> $it") }
    }

    override suspend fun getApiTag(languageTag: String): String {
        return LocalesApi.getApiTag(languageTag).tag
    }

}
