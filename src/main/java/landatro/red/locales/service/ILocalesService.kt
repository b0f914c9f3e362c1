package landatro.red.locales.service

import red.service.IService
import landatro.red.locales.api.model.LocaleHeader
import landatro.red.locales.api.model.LocalePlatform

interface ILocalesService : IService {
    /**
     * Resolves the API language tag for the given language tag.
     */
    suspend fun getApiTag(languageTag: String): String
    /**
     * With no arguments, asks for headers with an empty tag list and no platform filter.
     */
    suspend fun getLocaleHeaders(
        languageTags: Set<String> = emptySet(),
        locale_platform: LocalePlatform? = null
    ): List<LocaleHeader>
}
