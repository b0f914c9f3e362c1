/*
 * Keeps locale data for the Bible feature in step with a recommended country. The country is saved
 * in settings, resolved through fallbacks and sent to BibleApi, and the returned languages go to
 * LocaleStorage. refresh loads the configuration from BibleRepository, then stores its default
 * versions with the recommended language tags. The other members forward queries to LocaleStorage.
 */
package landatro.red.bible.service.repository

import red.platform.Log
import red.platform.localization.Locales
import red.platform.settings.Settings
import landatro.red.bible.api.BibleApi
import landatro.red.bible.model.BibleConfiguration
import landatro.red.bible.model.DefaultVersion
import landatro.red.bible.service.repository.storage.LocaleStorage
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

object LocaleRepository {

    private val usersService: IUsersService by UsersService()

    /**
     * Removing the saved country makes later lookups fall back to the user's or device's country.
     */
    suspend fun clearCache() {
        Settings.redSettings.edit()
            .remove("bible.recommended.country")
            .commit()

        LocaleStorage.clearCache()
    }

    suspend fun setRecommendedCountry(country: String?) {
        Settings.redSettings.edit()
            .putString("bible.recommended.country", country)
            .commit()

        // The request uses getRecommendedCountry rather than the argument, so a null country
        // resolves through the fallbacks.
        val recommendedLanguages = BibleApi.getRecommendedLanguages(getRecommendedCountry())
        LocaleStorage.setRecommendedLocales(recommendedLanguages)
    }

    /**
     * Falls back in this order: the saved setting, then the current user's country, then the
     * default locale's country.
     */
    private suspend fun getRecommendedCountry(): String {
        return Settings.redSettings.getString("bible.recommended.country")
            ?: usersService.getCurrentUser()?.country
            ?: Locales.getCountry(Locales.getDefault())
    }

    suspend fun refresh(): BibleConfiguration {
        val configuration = BibleRepository.getConfiguration()

        // A failure in the lookup or the request is logged and turned into null, so refresh still
        // stores the defaults and returns the configuration.
        val recommendationTags = try {
            val country = getRecommendedCountry()
            // A blank country skips the request and leaves the recommendations null.
            if (country.isBlank()) null else {
                // the country is looked up again for the request itself
                val recommendedLanguages = BibleApi.getRecommendedLanguages(getRecommendedCountry())
                recommendedLanguages?.languages
            }
        } catch (e: Exception) {
            Log.e("LocaleRepository", "Failed to get recommended languages", e)
            null
        }

        setLocales(configuration.defaultVersions, recommendationTags)

        return configuration
    }

    suspend fun setLocales(
        defaults: List<DefaultVersion>,
        recommended: List<String>?
    ) {
        LocaleStorage.setLocales(defaults, recommended)
    }

    /**
     * These accessors pass their arguments unchanged to LocaleStorage.
     */
    fun findLocales(query: String) = LocaleStorage.findLocales(query)

    fun getLocaleByTag(languageTag: String) = LocaleStorage.getLocaleByTag(languageTag)

    fun getLocalesByTags(languageTags: Collection<String>) =
        LocaleStorage.getLocalesByTags(languageTags)

    fun getLocales() = LocaleStorage.getLocales()

    fun getLocalesSync() = LocaleStorage.getLocalesSync()

    fun getRecommendedLocales() = LocaleStorage.getRecommendedLocales()

    fun getRecentLocales() = LocaleStorage.getRecentLocales()

    fun getLocalesCount() = LocaleStorage.getLocaleCount()
}
