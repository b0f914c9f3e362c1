package landatro.red.bible.service

import kotlinx.coroutines.flow.Flow

import red.service.IService

import landatro.red.bible.model.BibleLocale

/**
 * Locale service. The Flow members stream lists, while getLocalesSync and both getLocale overloads
 * return once and report errors as null. recommendedLocales depends on the country given to
 * setRecommendedCountry, so set that first. getLocales accepts language-country tags,
 * language-only tags or a mix, and returns only the locales it finds, so the result can be shorter
 * than the tag set. refresh forces the locales to reload.
 */
interface IBibleLocaleService : IService {
    /**
     * Gets all locales.
     * @return All locales as a flow.
     */
    val locales: Flow<List<BibleLocale>>

    /**
     * Gets recent locales.
     * @return The recent locales. Errors and null means no recent locales.
     */
    val recentLocales: Flow<List<BibleLocale>>

    /**
     * Gets recommended locales based on [setRecommendedCountry] country code.
     * @return The recommended locales based on the country code.
     */
    val recommendedLocales: Flow<List<BibleLocale>>

    /**
     * Finds the locales matching the tag.
     * @param tag The tag to find.
     * @return The matching locale flow.
     */
    fun findLocales(tag: String): Flow<List<BibleLocale>>

    /**
     * Get all locales. Does not return a flow.
     * @return The locales. Null means errored or no locales.
     */
    suspend fun getLocalesSync(): List<BibleLocale>?

    /**
     * Get locale by tag.
     * @param tag The tag key to get.
     * @return The full locale. Null means null or errored.
     */
    suspend fun getLocale(tag: String): BibleLocale?

    /**
     * Get locale by identifier
     * @param versionId The Bible version id whose locale is returned.
     * @return The full locale. Null means null or errored.
     */
    suspend fun getLocale(versionId: Int): BibleLocale?

    /**
     * Get supported Bible locales
     * @return List of supported bible locales.
     */
    suspend fun getAppLocales(): List<BibleLocale>

    /**
     * Gets the list of locales that should be shown when the user
     * opens up the app on the first time.
     */
    suspend fun getInitialLocales(): List<BibleLocale>

    /**
     * Gets the locales available count.
     */
    suspend fun getLocalesCount(): Int

    /**
     * Sets the country code used for recommended locales.
     */
    suspend fun setRecommendedCountry(countryCode: String)

    /**
     * Gets the locale by its identifiers.
     * @param tags A list of tags to get. Can be language-country, or language, or a mix.
     * @return The found locales.
     */
    suspend fun getLocales(tags: Set<String>): List<BibleLocale>

    /**
     * Forces a refresh of the locales.
     */
    suspend fun refresh()
}
