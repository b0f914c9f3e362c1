/*
 * Holds the Bible locale list and the recommended language tags, keeping them in memory on
 * JavaScript and in the BibleDb database on other platforms. Most public methods branch on
 * platformType. The in-memory path reads the locales state flow and the recommendedLanguages set.
 * The database path runs queries whose rows are converted by localizationMapper. setLocales fills
 * whichever store applies from DefaultVersion entries, resolving each entry's iso6391 code and
 * display name first. getRecentLocales has no in-memory branch.
 */
package landatro.red.bible.service.repository.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import red.database.asFlowList
import red.platform.Log
import red.platform.PlatformType
import red.platform.localization.Locales
import red.platform.localization.getApiInverseTagConversions
import red.platform.localization.getApiTag2
import red.platform.localization.getAppAndBibleSupportedTags
import red.platform.localization.getiOSTagConversions
import red.platform.localization.toLowerCase
import red.platform.platformType
import landatro.red.bible.db.BibleDb
import landatro.red.bible.db.queries
import landatro.red.bible.model.BibleLocale
import landatro.red.bible.model.DefaultVersion
import landatro.red.bible.model.RecommendedLanguages

/**
 * As a singleton, the in-memory map and recommended set are shared by every caller in the process.
 */
object LocaleStorage {
    // Recommended Language Stores

    internal val recommendedLanguages = mutableSetOf<String>()

    // Locale Stores

    private val locales = MutableStateFlow<Map<String, BibleLocale>>(mapOf())

    /**
     * Columns come in query order. clientId, orderIndex and recommendedOrder are dropped. A null
     * tag or name becomes "", and null flags become false.
     */
    @Suppress("UNUSED_EXPRESSION", "UNUSED_PARAMETER")
    private val localizationMapper: (Long, Int?, String?, String?, String?, String?, String?, String?, Boolean?, Boolean?, Int, Int, Int?, Boolean?) -> BibleLocale = { _, id, tag, iso6391, iso6393, name, localName, direction, hasText, hasAudio, total, orderIndex, recommendedOrder, bibleOnly ->
        BibleLocale(tag ?: "", iso6391, iso6393, name ?: "", localName, direction, hasText ?: false, hasAudio ?: false, total, id, bibleOnly ?: false)
    }

    /**
     * On JavaScript the whole locale map is emptied; elsewhere only the language search rows are
     * deleted and locale rows stay.
     */
    fun clearCache() {
        if (platformType == PlatformType.JavaScript) {
            locales.value = mapOf()
        } else {
            BibleDb.queries.deleteAllLanguageSearch()
        }
    }

    fun getLocaleByTag(tag: String): BibleLocale? {
        if (platformType == PlatformType.JavaScript) {
            return locales.value[tag]
        } else {
            // executeAsOneOrNull yields null when no row has the tag.
            return BibleDb.queries.getLocaleByTag(tag, localizationMapper).executeAsOneOrNull()
        }
    }

    fun getLocalesByTags(tags: Collection<String>): List<BibleLocale> {
        if (platformType == PlatformType.JavaScript) {
            val tagSet = tags.toSet()
            // Matches on BibleLocale.tag as built by setLocales; requested tags with no loaded
            // locale are simply absent from the result.
            return locales.value.values.filter { tagSet.contains(it.tag) }.toList()
        } else {
            return BibleDb.queries.getLocalesByTags(tags, localizationMapper).executeAsList()
        }
    }

    fun getLocales(): Flow<List<BibleLocale>> {
        if (platformType == PlatformType.JavaScript) {
            // Each new value of the locales state flow, starting with the current one, re-emits
            // the full list.
            return flow {
                locales.collect { locales ->
                    emit(locales.values.toList())
                }
            }
        } else {
            return BibleDb.queries.getLocales(localizationMapper).asFlowList()
        }
    }

    fun getLocalesSync(): List<BibleLocale> {
        if (platformType == PlatformType.JavaScript) {
            return locales.value.values.toList()
        } else {
            return BibleDb.queries.getLocales(localizationMapper).executeAsList()
        }
    }

    fun getRecommendedLocales(): Flow<List<BibleLocale>> {
        if (platformType == PlatformType.JavaScript) {
            return flow {
                // Output follows the recommended set's iteration order, and tags with no loaded
                // locale are dropped by mapNotNull.
                locales.collect { locales ->
                    emit(recommendedLanguages.mapNotNull { tag ->
                        locales[tag]
                    }.toList())
                }
            }
        } else {
            return BibleDb.queries.getRecommendedLocales(localizationMapper).asFlowList()
        }
    }

    fun getRecentLocales(): Flow<List<BibleLocale>> {
        // This always queries the database, on every platform.
        return BibleDb.queries.getLastSelectedLocales(localizationMapper).asFlowList()
    }

    fun getLocaleCount(): Int {
        if (platformType == PlatformType.JavaScript) {
            return locales.value.values.size
        } else {
            // A missing count row is reported as 0.
            return BibleDb.queries.getLocalesCount().executeAsOneOrNull()?.toInt() ?: 0
        }
    }

    fun setRecommendedLocales(languages: RecommendedLanguages?) {
        if (platformType == PlatformType.JavaScript) {
            // The set is replaced, not merged; null languages leave it empty.
            recommendedLanguages.clear()
            recommendedLanguages.addAll(languages?.languages?.toSet() ?: setOf())
        } else {
            // The clear and the inserts run in one transaction. The list index becomes the
            // recommended order, so ["en", "es"] stores en at 0 and es at 1.
            BibleDb.queries.transaction {
                BibleDb.queries.clearRecommendedLocales()
                languages?.languages?.forEachIndexed { index, tag ->
                    BibleDb.queries.setRecommendedLocale(index, tag)
                }
            }
        }
    }

    fun findLocales(query: String): Flow<List<BibleLocale>> {
        // Lowercased once for both branches. JavaScript prefix-matches displayName, while the
        // database branch appends "*", so "Eng" is sent as "eng*".
        val cleanedQuery = query.lowercase()
        if (platformType == PlatformType.JavaScript) {
            return flow {
                locales.collect { locales ->
                    emit(locales.values.filter { it.displayName.lowercase().startsWith(cleanedQuery) }.toList())
                }
            }
        } else {
            return BibleDb.queries.findLocales(cleanedQuery + "*", localizationMapper).asFlowList()
        }
    }

    suspend fun setLocales(locales: List<DefaultVersion>, recommendedLanguageTags: List<String>?) {
        // Maps each recommended tag to its position, e.g. ["en", "fr"] gives {en=0, fr=1};
        // unlisted tags later get a null recommendedOrder.
        val rLanguages = (recommendedLanguageTags ?: listOf()).withIndex().associate { (index, tag) -> tag to index }
        val keysApiToiOS = Locales.getApiInverseTagConversions()
        val serverTags = Locales.getAppAndBibleSupportedTags()
        val keysIOSToSystem = if (platformType == PlatformType.iOS) Locales.getiOSTagConversions() else mapOf()
        val appLang = Locales.default.getApiTag2()
        fun localeIso6391(locale: DefaultVersion): String? {
            // The converted code from keysApiToiOS wins over locale.iso6391. On iOS, underscores
            // become hyphens, e.g. "pt_BR" to "pt-BR", and the result is looked up in
            // keysIOSToSystem, staying unchanged when it has no entry.
            return (keysApiToiOS[locale.languageTag] ?: locale.iso6391).let { iso6391 ->
                if (platformType == PlatformType.iOS) {
                    iso6391?.replace("_", "-")?.let { iso6391Replaced ->
                        keysIOSToSystem.getOrElse(iso6391Replaced) { iso6391Replaced }
                    } ?: iso6391
                } else {
                    iso6391
                }
            }
        }
        // Unless the app language is English, prefer the platform's display name for the language
        fun localeName(version: DefaultVersion, appLang: String?, iso6391: String?): String? {
            var name = version.name
            // Falls back to version.name when the platform lookup returns null. If it throws, the
            // exception is logged and not rethrown.
            if (appLang != "en" && iso6391 != null) {
                try {
                    Locales.getLocale(iso6391)?.displayName?.let { name = it }
                } catch (e: Exception) {
                    Log.e("LocaleStorage", "Failed to store platform name for locale: $iso6391", e)
                }
            }
            return name
        }
        if (platformType == PlatformType.JavaScript) {
            recommendedLanguages.clear()
            recommendedLanguages.addAll(recommendedLanguageTags ?: listOf())
            // The whole map is replaced; if two entries share a tag, associate keeps the later
            // one.
            this.locales.value = locales.associate { locale ->
                val iso6391 = localeIso6391(locale)
                val bLocale = BibleLocale(
                    locale.languageTag ?: locale.iso6393 ?: iso6391 ?: "??",
                    iso6391,
                    locale.iso6393,
                    localeName(locale, appLang, iso6391) ?: "",
                    locale.localName,
                    locale.textDirection,
                    locale.hasText,
                    locale.hasAudio,
                    locale.totalVersions,
                    locale.id,
                    !serverTags.contains(locale.languageTag)
                )
                return@associate bLocale.tag to bLocale
            }
        } else {
            // Deleting and re-adding in one transaction makes each call replace the stored list
            // rather than append to it.
            BibleDb.queries.transaction {
                BibleDb.queries.deleteLocales()
                BibleDb.queries.deleteAllLanguageSearch()
                locales.forEachIndexed { index, locale ->
                    val iso6391 = localeIso6391(locale)
                    val name = localeName(locale, appLang, iso6391)
                    // Search text joins tag, resolved name, localName and iso6391, separated by
                    // spaces.
                    BibleDb.queries.addLanguageSearch(locale.languageTag, "${locale.languageTag} $name " + locale.localName + " $iso6391")
                    // The list index is stored as orderIndex, and rLanguages supplies the
                    // recommended position or null.
                    BibleDb.queries.addLocale(locale.id, locale.languageTag, iso6391, locale.iso6393, name, locale.localName, locale.textDirection, locale.hasText, locale.hasAudio, locale.totalVersions, index, rLanguages[locale.languageTag], !serverTags.contains(locale.languageTag))
                }
            }
        }
    }
}
