/*
 * Serves Bible locale lookups from LocaleRepository and refreshes that repository once more than
 * five minutes have passed since the last successful refresh. The refreshed timestamp is the
 * shared state: refresh() sets it and maybeRefresh() reads it. Construction and each
 * flow-returning member launch a refresh in the background without waiting for it. getLocales
 * turns the requested two-letter tags into three-letter API tags, queries the repository, and then
 * builds entries for requested tags whose ISO 639-1 code had no match.
 */
package landatro.red.bible.service

import java.util.ArrayList
import kotlinx.coroutines.flow.Flow
import red.platform.Log
import red.platform.PlatformType
import red.platform.currentTimeMillis
import red.platform.getPlatformType
import red.platform.io.fileSystem
import red.platform.localization.Locales
import red.platform.localization.getApiThreeLetterTag2
import red.platform.localization.getAssetLocales
import red.platform.localization.getAppAndBibleSupportedTags
import red.platform.localization.getDisplayLanguage
import red.platform.localization.iOSTagConversions
import red.platform.localization.toLowerCase
import red.platform.threads.AtomicReference
import red.platform.threads.set
import red.tasks.CoroutineDispatchers
import landatro.red.bible.model.BibleLocale
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.repository.LocaleRepository

/**
 * Provides Bible locales from the LocaleRepository, refreshing it at most every few minutes.
 */
internal class BibleLocaleServiceImpl : IBibleLocaleService {
  private val bibleService by BibleService()
  /**
   * Epoch millis of the last successful refresh. Starting at 0 makes the first maybeRefresh call
   * always refresh.
   */
  private val refreshed = AtomicReference<Long>(0)

  init {
    // The constructor returns before this refresh finishes.
    CoroutineDispatchers.launch {
      maybeRefresh()
    }
  }

  /**
   * Get an optionally sub-localized locale for a version.
   */
  private suspend fun toLocalization(version: BibleVersion): BibleLocale {
    // Use the stored locale when the selected tag is a sub-locale of the version's language
    val locale = LocaleRepository.getLocaleByTag(version.selectedLanguageTag)
    // The stored locale is returned only for a sub-locale that the repository knows. Otherwise the
    // locale is built from the version's language, with name falling back to "" and direction to
    // "ltr".
    if (version.selectedLanguageTag != version.language.languageTag && locale != null) {
      return locale
    } else {
      val assetLocales = Locales.getAppAndBibleSupportedTags()
      // Without a stored locale, versions defaults to 1 and defaultVersionId to this version's id.
      // bibleOnly is true when the tag is not among the app-and-Bible supported tags.
      return BibleLocale(
        tag = version.selectedLanguageTag,
        iso6391 = version.language.iso6391,
        iso6393 = version.language.iso6393,
        name = version.language.localName ?: version.language.name ?: "",
        localName = version.language.localName,
        textDirection = version.language.textDirection ?: "ltr",
        text = version.text,
        audio = version.audio,
        versions = locale?.versions ?: 1,
        defaultVersionId = locale?.defaultVersionId ?: version.id,
        bibleOnly = !assetLocales.contains(version.selectedLanguageTag),
      )
    }
  }

  override suspend fun getLocales(tags: Set<String>): List<BibleLocale> {
    // An empty filter returns early, without a refresh.
    if (tags.isEmpty()) {
      Log.e("BibleLocaleService", "Filter is empty, returning empty list")
      return emptyList()
    }
    maybeRefresh()
    val threeLetterTagFilter = tags.mapNotNull { tag ->
      val threeLetterTag = Locales.getLocale(tag)?.getApiThreeLetterTag2()
      if (threeLetterTag == null) {
        Log.e("BibleLocaleService", "Failed to resolve 3 letter code for $tag")
      }
      threeLetterTag
    }
    val locales = LocaleRepository.getLocalesByTags(threeLetterTagFilter)
    val threeLetterLocales = locales.associateBy { it.tag }
    // Example: the repository returns iso6391 values "en" and "es", and tags are {"en","fr"}, so
    // missing6391 is ["fr"]. A null iso6391 counts as "".
    val filterLocales6391 = locales.map { it.iso6391?.toLowerCase(Locales.english) ?: "" }.toSet()
    val missing6391 = tags.filter { !filterLocales6391.contains(it.toLowerCase(Locales.english)) }
    // Copies the list so the added entries do not touch the repository's list.
    val result = ArrayList(locales)
    result.addAll(missing6391.mapNotNull { tag6391 ->
      Log.w("BibleLocaleService", "Trying to find locale for missing 6391 tag: $tag6391")
      // A missing tag that cannot be resolved is skipped without a log.
      val locale = Locales.getLocale(tag6391) ?: return@mapNotNull null
      // The lookup uses the three-letter tag, so the entry may still find repository data that the
      // ISO 639-1 match missed.
      val aLocale = threeLetterLocales[locale.getApiThreeLetterTag2()] // Get a locale, primarily looking for defaultVersionId, but also for text and audio
      // On iOS, underscores become hyphens and the tag is mapped through iOSTagConversions,
      // falling back to the hyphenated form.
      val tagFixed = if (getPlatformType() == PlatformType.iOS) {
        Locales.iOSTagConversions[locale.tag.replace("_", "-")] ?: locale.tag.replace("_", "-")
      } else {
        locale.tag
      }
      // With no repository match, the entry has no text or audio, 0 versions and defaultVersionId
      // 111.
      BibleLocale(
        tag = locale.getApiThreeLetterTag2(),
        iso6391 = tagFixed,
        iso6393 = aLocale?.iso6393,
        name = locale.name ?: getDisplayLanguage(locale, Locales.english),
        localName = aLocale?.localName ?: getDisplayLanguage(locale, Locales.getDefault()),
        textDirection = aLocale?.textDirection,
        text = aLocale?.text ?: false,
        audio = aLocale?.audio ?: false,
        versions = aLocale?.versions ?: 0,
        defaultVersionId = aLocale?.defaultVersionId ?: 111,
        bibleOnly = aLocale?.bibleOnly ?: false,
      )
    })
    return result.sortedBy { it.displayName }
  }

  /**
   * Always refreshes, whatever the timestamp, but leaves refreshed unchanged.
   */
  override suspend fun getLocalesSync(): List<BibleLocale> {
    LocaleRepository.refresh()
    return LocaleRepository.getLocalesSync()
  }

  /**
   * Does not trigger a refresh.
   */
  override suspend fun getLocale(versionId: Int): BibleLocale {
    val version = bibleService.getVersion(versionId)
    return toLocalization(version)
  }

  override suspend fun getLocale(tag: String): BibleLocale? {
    maybeRefresh()
    return LocaleRepository.getLocaleByTag(tag)
  }

  override fun findLocales(query: String): Flow<List<BibleLocale>> {
    CoroutineDispatchers.launch {
      maybeRefresh()
    }
    // The query is lowercased with the default locale, and "*" is appended before the repository
    // search.
    return if (query.isEmpty()) LocaleRepository.getLocales() else LocaleRepository.findLocales("${query.toLowerCase(Locales.getDefault())}*")
  }

  override suspend fun setRecommendedCountry(country: String) {
    LocaleRepository.setRecommendedCountry(country)
  }

  private suspend fun maybeRefresh() {
    // Example: if refreshed is 1,000,000, calls return early until 1,300,000.
    if (currentTimeMillis() < (refreshed.value + timeout)) {
      return
    } else {
      try {
        refresh()
      } catch (e: Exception) {
        Log.e("BibleLocale", "Failed to refresh", e)
      }
    }
  }

  override suspend fun refresh() {
    LocaleRepository.refresh()
    // The timestamp is set only after the repository refresh returns without throwing.
    refreshed.set(currentTimeMillis())
  }

  override val recentLocales: Flow<List<BibleLocale>> get() {
    CoroutineDispatchers.launch {
      maybeRefresh()
    }
    return LocaleRepository.getRecentLocales()
  }

  override val locales: Flow<List<BibleLocale>> get() {
    CoroutineDispatchers.launch {
      maybeRefresh()
    }
    return LocaleRepository.getLocales()
  }

  override suspend fun getInitialLocales(): List<BibleLocale> {
    // Returns an empty list if the asset is absent. Tags are split on commas without trimming.
    val text = fileSystem.openAsset(fileSystem.newFile("/localization/initial_languages.txt"))?.decodeToString()
    val tags = text?.split(",") ?: return emptyList()
    val appLocales = getAppLocales()
    val appLocaleTags = appLocales.map { it.tag }.toSet() // Get the tags
    // App locales come first. File tags are added only when they are not already app tags and the
    // repository knows them.
    return (appLocales + tags.mapNotNull {
      if (appLocaleTags.contains(it)) null else LocaleRepository.getLocaleByTag(it)
    }).sortedBy { it.displayName }
  }

  /**
   * Get the locales for the app's asset locales.
   */
  override suspend fun getAppLocales(): List<BibleLocale> {
    // Goes through getLocales, so it may refresh.
    return getLocales(Locales.getAssetLocales())
  }

  /**
   * Unlike the other flows, this one launches no refresh.
   */
  override val recommendedLocales: Flow<List<BibleLocale>> get() = LocaleRepository.getRecommendedLocales()

  override suspend fun getLocalesCount(): Int {
    return LocaleRepository.getLocalesCount()
  }

  companion object {
    /**
     * 300,000 ms, which is five minutes.
     */
    private const val timeout = 1000L * 60 * 5
  }
}
