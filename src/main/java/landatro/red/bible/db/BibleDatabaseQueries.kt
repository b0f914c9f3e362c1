/*
 * Declares the read and write calls over the version, locale, search, language selection and verse
 * moment tables. Every read returns a Query, and every write runs at once and returns nothing.
 * Because the interface extends Transacter, callers can group several writes in one transaction.
 * Locale reads share the Configuration_default_versions row, version reads share Versions, and
 * verse moment reads share Verse_moments. Instances come from BibleDatabase.bibleDatabaseQueries.
 */
package landatro.red.bible.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

/**
 * Each read has two overloads: one passes every column, typed as the table declares it, to a
 * mapper that builds any T; the other returns the generated row type. A Query only runs when executed, for example with
 * executeAsList or executeAsOne.
 */
interface BibleDatabaseQueries : Transacter {
  /**
   * _id arrives as a non-null Long, while id and languageTag are nullable, so a mapper must handle
   * locale rows lacking them; only _id, totalVersions and orderIndex are never null.
   */
  fun <T : Any> findLocales(content: String, mapper: (
    _id: Long,
    id: Int?,
    languageTag: String?,
    iso6391: String?,
    iso6393: String?,
    name: String?,
    localName: String?,
    textDirection: String?,
    hasText: Boolean?,
    hasAudio: Boolean?,
    totalVersions: Int,
    orderIndex: Int,
    recommendedOrder: Int?,
    bibleOnly: Boolean?
  ) -> T): Query<T>

  /**
   * Every locale read returns this Configuration_default_versions type except
   * getRecommendedLocales.
   */
  fun findLocales(content: String): Query<Configuration_default_versions>

  /**
   * In this mapper id is a non-null Int, even though addOrReplaceVersion accepts a nullable id.
   */
  fun <T : Any> getAllVersions(mapper: (
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ) -> T): Query<T>

  fun getAllVersions(): Query<Versions>

  /**
   * The ids are Ints, unlike the Long versionId taken by addVersionSearch and deleteVersionSearch.
   */
  fun <T : Any> getVersionsByIds(versionIds: Collection<Int>, mapper: (
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ) -> T): Query<T>

  fun getVersionsByIds(versionIds: Collection<Int>): Query<Versions>

  /**
   * Takes a non-null content string, while addVersionSearch and addLanguageSearch accept nullable
   * content; the result is full Versions rows.
   */
  fun <T : Any> findVersions(content: String, mapper: (
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ) -> T): Query<T>

  fun findVersions(content: String): Query<Versions>

  /**
   * languageTag is non-null here although the column reaches the mapper as String?, so this call
   * cannot be given a null tag.
   */
  fun <T : Any> getVersions(languageTag: String, mapper: (
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ) -> T): Query<T>

  fun getVersions(languageTag: String): Query<Versions>

  /**
   * Returns Versions rows, whereas getVersionsLastSelected returns Version_language_selections
   * rows with their selected Date.
   */
  fun getLastSelectedVersions(): Query<Versions>

  fun <T : Any> getLastSelectedVersions(mapper: (
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ) -> T): Query<T>

  /**
   * Like every version mapper it takes 17 arguments in column order, with preferredAudioId last;
   * addOrReplaceVersion instead takes 16 arguments, has no playedAudio and places preferredAudioId
   * after downloaded.
   */
  fun <T : Any> getUpdatableVersions(mapper: (
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ) -> T): Query<T>

  fun getUpdatableVersions(): Query<Versions>

  /**
   * Takes a single Int id; a version missing from the table gives an empty result rather than a
   * row.
   */
  fun <T : Any> getVersion(versionId: Int, mapper: (
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ) -> T): Query<T>

  fun getVersion(versionId: Int): Query<Versions>

  fun <T : Any> getDownloadedVersions(mapper: (
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ) -> T): Query<T>

  fun getDownloadedVersions(): Query<Versions>

  /**
   * The rows hold id, languageTag and selected, the same three fields that
   * setVersionLanguageSelection takes.
   */
  fun getVersionsLastSelected(): Query<Version_language_selections>

  /**
   * The selected column reaches the mapper as a Date, through the adapter given to BibleDatabase.
   */
  fun <T : Any> getVersionsLastSelected(mapper: (
    id: Int,
    languageTag: String?,
    selected: Date
  ) -> T): Query<T>

  /**
   * The GetVersionDownloadId row wraps only downloadId, a nullable Long, so a version with no
   * download id yields null inside the row.
   */
  fun getVersionDownloadId(id: Int): Query<GetVersionDownloadId>

  fun <T : Any> getVersionDownloadId(id: Int, mapper: (downloadId: Long?) -> T): Query<T>

  /**
   * Takes a nullable downloadId, matching the Long? column in Versions.
   */
  fun getVersionFromDownloadId(downloadId: Long?): Query<Versions>

  fun <T : Any> getVersionFromDownloadId(downloadId: Long?, mapper: (
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ) -> T): Query<T>

  /**
   * Reads three columns per version: the non-null id plus the nullable downloadId and
   * preferredAudioId.
   */
  fun <T : Any> getVersionIdsDownloadIdPreferredAudioId(mapper: (
    id: Int,
    downloadId: Long?,
    preferredAudioId: Int?
  ) -> T): Query<T>

  fun getVersionIdsDownloadIdPreferredAudioId(): Query<GetVersionIdsDownloadIdPreferredAudioId>

  /**
   * Yields bare Int values rather than row objects.
   */
  fun getVersionsWithActiveDownload(): Query<Int>

  fun <T : Any> getLocales(mapper: (
    _id: Long,
    id: Int?,
    languageTag: String?,
    iso6391: String?,
    iso6393: String?,
    name: String?,
    localName: String?,
    textDirection: String?,
    hasText: Boolean?,
    hasAudio: Boolean?,
    totalVersions: Int,
    orderIndex: Int,
    recommendedOrder: Int?,
    bibleOnly: Boolean?
  ) -> T): Query<T>

  fun getLocales(): Query<Configuration_default_versions>

  /**
   * The tags are non-null Strings, although languageTag reaches the mapper as String?.
   */
  fun <T : Any> getLocalesByTags(languageTag: Collection<String>, mapper: (
    _id: Long,
    id: Int?,
    languageTag: String?,
    iso6391: String?,
    iso6393: String?,
    name: String?,
    localName: String?,
    textDirection: String?,
    hasText: Boolean?,
    hasAudio: Boolean?,
    totalVersions: Int,
    orderIndex: Int,
    recommendedOrder: Int?,
    bibleOnly: Boolean?
  ) -> T): Query<T>

  fun getLocalesByTags(languageTag: Collection<String>): Query<Configuration_default_versions>

  /**
   * Same shape as getLocalesByTags, but the collection holds iso6391 values.
   */
  fun <T : Any> getLocalesBy6391Tags(iso6391: Collection<String>, mapper: (
    _id: Long,
    id: Int?,
    languageTag: String?,
    iso6391: String?,
    iso6393: String?,
    name: String?,
    localName: String?,
    textDirection: String?,
    hasText: Boolean?,
    hasAudio: Boolean?,
    totalVersions: Int,
    orderIndex: Int,
    recommendedOrder: Int?,
    bibleOnly: Boolean?
  ) -> T): Query<T>

  fun getLocalesBy6391Tags(iso6391: Collection<String>): Query<Configuration_default_versions>

  /**
   * Yields Long values, so a caller that needs an Int must convert.
   */
  fun getLocalesCount(): Query<Long>

  /**
   * languageTag may be null here, unlike the tag passed to getVersions.
   */
  fun <T : Any> getLocaleByTag(languageTag: String?, mapper: (
    _id: Long,
    id: Int?,
    languageTag: String?,
    iso6391: String?,
    iso6393: String?,
    name: String?,
    localName: String?,
    textDirection: String?,
    hasText: Boolean?,
    hasAudio: Boolean?,
    totalVersions: Int,
    orderIndex: Int,
    recommendedOrder: Int?,
    bibleOnly: Boolean?
  ) -> T): Query<T>

  fun getLocaleByTag(languageTag: String?): Query<Configuration_default_versions>

  fun <T : Any> getLastSelectedLocales(mapper: (
    _id: Long,
    id: Int?,
    languageTag: String?,
    iso6391: String?,
    iso6393: String?,
    name: String?,
    localName: String?,
    textDirection: String?,
    hasText: Boolean?,
    hasAudio: Boolean?,
    totalVersions: Int,
    orderIndex: Int,
    recommendedOrder: Int?,
    bibleOnly: Boolean?
  ) -> T): Query<T>

  fun getLastSelectedLocales(): Query<Configuration_default_versions>

  /**
   * recommendedOrder is a non-null Int in this mapper, unlike the Int? in the other locale
   * mappers, so the generated row is GetRecommendedLocales.
   */
  fun <T : Any> getRecommendedLocales(mapper: (
    _id: Long,
    id: Int?,
    languageTag: String?,
    iso6391: String?,
    iso6393: String?,
    name: String?,
    localName: String?,
    textDirection: String?,
    hasText: Boolean?,
    hasAudio: Boolean?,
    totalVersions: Int,
    orderIndex: Int,
    recommendedOrder: Int,
    bibleOnly: Boolean?
  ) -> T): Query<T>

  /**
   * Recommendation values are written by setRecommendedLocale and reset for all locales by
   * clearRecommendedLocales.
   */
  fun getRecommendedLocales(): Query<GetRecommendedLocales>

  /**
   * The version id is an Int and the chapter USFM a String, here and in every other verse moment
   * call.
   */
  fun <T : Any> getVerseMoments(
    momentVersionId: Int,
    momentBookChapterUsfm: String,
    mapper: (
      versionId: Int,
      usfm: String,
      bookChapterUsfm: String,
      verse: String,
      color: String?,
      sortOrder: Int?,
      deleted: Boolean
    ) -> T
  ): Query<T>

  /**
   * In Verse_moments, color and sortOrder are nullable and deleted is a non-null Boolean.
   */
  fun getVerseMoments(momentVersionId: Int, momentBookChapterUsfm: String): Query<Verse_moments>

  /**
   * Takes no version or chapter argument, so neither narrows the result.
   */
  fun <T : Any> getDeletedVerseMoments(mapper: (versionId: Int, usfm: String,
      bookChapterUsfm: String, verse: String, color: String?, sortOrder: Int?, deleted: Boolean) -> T): Query<T>

  fun getDeletedVerseMoments(): Query<Verse_moments>

  fun getVerseMomentIndex(momentVersionId: Int, momentBookChapterUsfm: String): Query<GetVerseMomentIndex>

  /**
   * sortOrder arrives as a non-null Long here, while Verse_moments holds it as Int?, so a caller
   * must convert it and gets no null case.
   */
  fun <T : Any> getVerseMomentIndex(
    momentVersionId: Int,
    momentBookChapterUsfm: String,
    mapper: (sortOrder: Long) -> T
  ): Query<T>

  /**
   * The text fields may be null on write, as the read mappers receive them.
   */
  fun addLocale(
    id: Int?,
    languageTag: String?,
    iso6391: String?,
    iso6393: String?,
    name: String?,
    localName: String?,
    textDirection: String?,
    hasText: Boolean?,
    hasAudio: Boolean?,
    totalVersions: Int,
    orderIndex: Int,
    recommendedOrder: Int?,
    bibleOnly: Boolean?
  )

  /**
   * Both values may be null; the only matching delete is deleteAllLanguageSearch, which takes no
   * key.
   */
  fun addLanguageSearch(tag: String?, content: String?)

  /**
   * versionId is a Long? here and in deleteVersionSearch, while version ids elsewhere are Int, so
   * callers widen them with toLong().
   */
  fun addVersionSearch(versionId: Long?, content: String?)

  /**
   * A row with the same id is replaced.
   */
  fun addOrReplaceVersion(
    id: Int?,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    preferredAudioId: Int?,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?
  )

  /**
   * The only removal for these pairs is deleteVersionLanguages, which takes no arguments.
   */
  fun addVersionLanguage(versionId: Int, languageTag: String)

  /**
   * There is no deleted parameter, so this call never sets that column; color and sortOrder may be
   * null.
   */
  fun addVerseMoment(
    versionId: Int,
    usfm: String,
    bookChapterUsfm: String,
    verse: String,
    color: String?,
    sortOrder: Int?
  )

  fun deleteLocales()

  /**
   * The value comes first and the key second; both may be null.
   */
  fun setRecommendedLocale(recommendedOrder: Int?, languageTag: String?)

  /**
   * selected is encoded through the Version_language_selections adapter given to BibleDatabase; id
   * is nullable here but arrives as a non-null Int on read.
   */
  fun setVersionLanguageSelection(
    id: Int?,
    languageTag: String?,
    selected: Date
  )

  fun deleteVersionLanguages()

  fun deleteAllLanguageSearch()

  fun deleteVersionSearch(versionId: Long?)

  fun deleteAllVersionSearch()

  /**
   * Removes by one Int id, while deleteVersions takes no id.
   */
  fun deleteVersion(id: Int)

  fun deleteVersions()

  fun deleteVersionLanguageSelections()

  /**
   * Takes only the id; a download id is written separately through setVersionDownloadId.
   */
  fun setVersionDownloaded(id: Int)

  /**
   * The value comes before the id, as in setPreferredAudioId and setPlayedAudio.
   */
  fun setVersionDownloadId(downloadId: Long?, id: Int)

  fun setVersionNotDownloaded(id: Int)

  fun setVersionUpgradable(versionId: Int)

  /**
   * Both parameters are Int, so swapped positional arguments still compile; named arguments guard
   * against that.
   */
  fun setPreferredAudioId(preferredAudioId: Int?, id: Int)

  /**
   * Takes one id, while clearDownloadsForIds takes a collection of them.
   */
  fun clearVersionDownloadId(id: Int)

  fun setPlayedAudio(playedAudio: Boolean, id: Int)

  fun clearDownloadsForIds(versionIds: Collection<Int>)

  /**
   * Yields the count as a Long.
   */
  fun countDownloadedVersions(): Query<Long>

  /**
   * Takes a version and a whole chapter USFM rather than a single verse usfm.
   */
  fun deleteVerseMomentsByChapter(versionId: Int, bookChapterUsfm: String)

  fun deleteAllVerseMoments()

  /**
   * Takes no color, while hideVerseMomentAndColor adds a nullable color to the key.
   */
  fun hideVerseMoment(versionId: Int, usfm: String)

  fun hideVerseMomentAndColor(
    versionId: Int,
    usfm: String,
    color: String?
  )

  /**
   * Targets one usfm and color, while deleteVerseMomentsByChapter takes the whole chapter.
   */
  fun fullyDeleteVerseMoments(
    versionId: Int,
    usfm: String,
    color: String?
  )

  /**
   * Takes no arguments, unlike setRecommendedLocale, which targets one languageTag.
   */
  fun clearRecommendedLocales()
}
