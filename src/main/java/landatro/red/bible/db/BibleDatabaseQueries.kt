package landatro.red.bible.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

/**
 * Each read has two overloads: one passes every column, all nullable, to a mapper that builds any
 * T; the other returns the generated row type. A Query only runs when executed, for example with
 * executeAsList or executeAsOne.
 */
interface BibleDatabaseQueries : Transacter {
  fun <T : Any> findLocales(tag: String, mapper: (_id: Long?, localeId: Int?, tag: String?, languageName: String?, localName: String?, iso6391: String?, iso6392: String?, iso6393: String?, isRtl: Boolean?, isDefault: Boolean?, versionCount: Int?, sortOrder: Int?, parentId: Int?, isRecommended: Boolean?) -> T): Query<T>

  /**
   * Locale rows come back as Configuration_default_versions, the type used by every locale read
   * except getRecommendedLocales.
   */
  fun findLocales(tag: String): Query<Configuration_default_versions>

  fun <T : Any> getAllVersions(mapper: (versionId: Int?, abbreviation: String?, bookCount: Int?, chapterCount: Int?, isDownloaded: Boolean?, isUpgradable: Boolean?, languageId: Int?, title: String?, localTitle: String?, year: Int?, downloadSize: Int?, isAudio: Boolean?, isHidden: Boolean?, preferredAudioId: Int?, downloadId: Long?, isPlayed: Boolean?, sortOrder: Int?) -> T): Query<T>

  fun getAllVersions(): Query<Versions>

  /**
   * Each id becomes its own bind argument, so a very large collection can pass SQLite's limit on
   * bound parameters.
   */
  fun <T : Any> getVersionsByIds(ids: Collection<Int>, mapper: (versionId: Int?, abbreviation: String?, bookCount: Int?, chapterCount: Int?, isDownloaded: Boolean?, isUpgradable: Boolean?, languageId: Int?, title: String?, localTitle: String?, year: Int?, downloadSize: Int?, isAudio: Boolean?, isHidden: Boolean?, preferredAudioId: Int?, downloadId: Long?, isPlayed: Boolean?, sortOrder: Int?) -> T): Query<T>

  fun getVersionsByIds(ids: Collection<Int>): Query<Versions>

  fun <T : Any> findVersions(search: String, mapper: (versionId: Int?, abbreviation: String?, bookCount: Int?, chapterCount: Int?, isDownloaded: Boolean?, isUpgradable: Boolean?, languageId: Int?, title: String?, localTitle: String?, year: Int?, downloadSize: Int?, isAudio: Boolean?, isHidden: Boolean?, preferredAudioId: Int?, downloadId: Long?, isPlayed: Boolean?, sortOrder: Int?) -> T): Query<T>

  fun findVersions(search: String): Query<Versions>

  fun <T : Any> getVersions(search: String, mapper: (versionId: Int?, abbreviation: String?, bookCount: Int?, chapterCount: Int?, isDownloaded: Boolean?, isUpgradable: Boolean?, languageId: Int?, title: String?, localTitle: String?, year: Int?, downloadSize: Int?, isAudio: Boolean?, isHidden: Boolean?, preferredAudioId: Int?, downloadId: Long?, isPlayed: Boolean?, sortOrder: Int?) -> T): Query<T>

  fun getVersions(search: String): Query<Versions>

  fun getLastSelectedVersions(): Query<Versions>

  fun <T : Any> getLastSelectedVersions(mapper: (versionId: Int?, abbreviation: String?, bookCount: Int?, chapterCount: Int?, isDownloaded: Boolean?, isUpgradable: Boolean?, languageId: Int?, title: String?, localTitle: String?, year: Int?, downloadSize: Int?, isAudio: Boolean?, isHidden: Boolean?, preferredAudioId: Int?, downloadId: Long?, isPlayed: Boolean?, sortOrder: Int?) -> T): Query<T>

  fun <T : Any> getUpdatableVersions(mapper: (versionId: Int?, abbreviation: String?, bookCount: Int?, chapterCount: Int?, isDownloaded: Boolean?, isUpgradable: Boolean?, languageId: Int?, title: String?, localTitle: String?, year: Int?, downloadSize: Int?, isAudio: Boolean?, isHidden: Boolean?, preferredAudioId: Int?, downloadId: Long?, isPlayed: Boolean?, sortOrder: Int?) -> T): Query<T>

  fun getUpdatableVersions(): Query<Versions>

  fun <T : Any> getVersion(versionId: Int, mapper: (versionId: Int?, abbreviation: String?, bookCount: Int?, chapterCount: Int?, isDownloaded: Boolean?, isUpgradable: Boolean?, languageId: Int?, title: String?, localTitle: String?, year: Int?, downloadSize: Int?, isAudio: Boolean?, isHidden: Boolean?, preferredAudioId: Int?, downloadId: Long?, isPlayed: Boolean?, sortOrder: Int?) -> T): Query<T>

  fun getVersion(versionId: Int): Query<Versions>

  fun <T : Any> getDownloadedVersions(mapper: (versionId: Int?, abbreviation: String?, bookCount: Int?, chapterCount: Int?, isDownloaded: Boolean?, isUpgradable: Boolean?, languageId: Int?, title: String?, localTitle: String?, year: Int?, downloadSize: Int?, isAudio: Boolean?, isHidden: Boolean?, preferredAudioId: Int?, downloadId: Long?, isPlayed: Boolean?, sortOrder: Int?) -> T): Query<T>

  fun getDownloadedVersions(): Query<Versions>

  fun getVersionsLastSelected(): Query<Version_language_selections>

  /**
   * The mapper here gets raw snake_case column names, unlike the version reads.
   */
  fun <T : Any> getVersionsLastSelected(mapper: (version_id: Int?, language_tag: String?, last_selected_date: Date?) -> T): Query<T>

  fun getVersionDownloadId(versionId: Int): Query<GetVersionDownloadId>

  fun <T : Any> getVersionDownloadId(versionId: Int, mapper: (download_id: Long?) -> T): Query<T>

  fun getVersionFromDownloadId(downloadId: Long?): Query<Versions>

  fun <T : Any> getVersionFromDownloadId(downloadId: Long?, mapper: (versionId: Int?, abbreviation: String?, bookCount: Int?, chapterCount: Int?, isDownloaded: Boolean?, isUpgradable: Boolean?, languageId: Int?, title: String?, localTitle: String?, year: Int?, downloadSize: Int?, isAudio: Boolean?, isHidden: Boolean?, preferredAudioId: Int?, downloadId: Long?, isPlayed: Boolean?, sortOrder: Int?) -> T): Query<T>

  fun <T : Any> getVersionIdsDownloadIdPreferredAudioId(mapper: (version_id: Int?, download_id: Long?, preferred_audio_id: Int?) -> T): Query<T>

  fun getVersionIdsDownloadIdPreferredAudioId(): Query<GetVersionIdsDownloadIdPreferredAudioId>

  /**
   * Yields bare version ids, so there is no mapper overload.
   */
  fun getVersionsWithActiveDownload(): Query<Int>

  fun <T : Any> getLocales(mapper: (_id: Long?, localeId: Int?, tag: String?, languageName: String?, localName: String?, iso6391: String?, iso6392: String?, iso6393: String?, isRtl: Boolean?, isDefault: Boolean?, versionCount: Int?, sortOrder: Int?, parentId: Int?, isRecommended: Boolean?) -> T): Query<T>

  fun getLocales(): Query<Configuration_default_versions>

  /**
   * Each tag becomes its own bind argument, as in getVersionsByIds.
   */
  fun <T : Any> getLocalesByTags(tags: Collection<String>, mapper: (_id: Long?, localeId: Int?, tag: String?, languageName: String?, localName: String?, iso6391: String?, iso6392: String?, iso6393: String?, isRtl: Boolean?, isDefault: Boolean?, versionCount: Int?, sortOrder: Int?, parentId: Int?, isRecommended: Boolean?) -> T): Query<T>

  fun getLocalesByTags(tags: Collection<String>): Query<Configuration_default_versions>

  fun <T : Any> getLocalesBy6391Tags(tags: Collection<String>, mapper: (_id: Long?, localeId: Int?, tag: String?, languageName: String?, localName: String?, iso6391: String?, iso6392: String?, iso6393: String?, isRtl: Boolean?, isDefault: Boolean?, versionCount: Int?, sortOrder: Int?, parentId: Int?, isRecommended: Boolean?) -> T): Query<T>

  fun getLocalesBy6391Tags(tags: Collection<String>): Query<Configuration_default_versions>

  /**
   * Yields one count value; read it with executeAsOne.
   */
  fun getLocalesCount(): Query<Long>

  fun <T : Any> getLocaleByTag(tag: String, mapper: (_id: Long?, localeId: Int?, tag: String?, languageName: String?, localName: String?, iso6391: String?, iso6392: String?, iso6393: String?, isRtl: Boolean?, isDefault: Boolean?, versionCount: Int?, sortOrder: Int?, parentId: Int?, isRecommended: Boolean?) -> T): Query<T>

  fun getLocaleByTag(tag: String): Query<Configuration_default_versions>

  fun <T : Any> getLastSelectedLocales(mapper: (_id: Long?, localeId: Int?, tag: String?, languageName: String?, localName: String?, iso6391: String?, iso6392: String?, iso6393: String?, isRtl: Boolean?, isDefault: Boolean?, versionCount: Int?, sortOrder: Int?, parentId: Int?, isRecommended: Boolean?) -> T): Query<T>

  fun getLastSelectedLocales(): Query<Configuration_default_versions>

  fun <T : Any> getRecommendedLocales(mapper: (_id: Long?, localeId: Int?, tag: String?, languageName: String?, localName: String?, iso6391: String?, iso6392: String?, iso6393: String?, isRtl: Boolean?, isDefault: Boolean?, versionCount: Int?, sortOrder: Int?, parentId: Int?, isRecommended: Boolean?) -> T): Query<T>

  /**
   * The default overload returns its own generated type, GetRecommendedLocales, even though the
   * mapper gets the same locale columns as the other locale reads.
   */
  fun getRecommendedLocales(): Query<GetRecommendedLocales>

  /**
   * book_id is an Int but chapter_id is a String, both here and in every other verse moment call.
   */
  fun <T : Any> getVerseMoments(book_id: Int, chapter_id: String, mapper: (book_id: Int?, chapter_id: String?, verse_id: String?, moment: String?, created_at: String?, deleted: Int?, hidden: Boolean?) -> T): Query<T>

  fun getVerseMoments(book_id: Int, chapter_id: String): Query<Verse_moments>

  fun <T : Any> getDeletedVerseMoments(mapper: (book_id: Int?, chapter_id: String?, verse_id: String?, moment: String?, created_at: String?, deleted: Int?, hidden: Boolean?) -> T): Query<T>

  fun getDeletedVerseMoments(): Query<Verse_moments>

  fun getVerseMomentIndex(book_id: Int, chapter_id: String): Query<GetVerseMomentIndex>

  fun <T : Any> getVerseMomentIndex(book_id: Int, chapter_id: String, mapper: (cnt: Long?) -> T): Query<T>

  /**
   * The text fields are non-null on write, although the read mappers receive them as nullable.
   */
  fun addLocale(
    localeId: Int?,
    tag: String,
    languageName: String,
    localName: String,
    iso6391: String,
    iso6392: String,
    iso6393: String,
    isRtl: Boolean?,
    isDefault: Boolean?,
    versionCount: Int,
    sortOrder: Int,
    parentId: Int?,
    isRecommended: Boolean?
  )

  fun addLanguageSearch(languageTag: String, search: String)

  fun addVersionSearch(versionId: Long?, search: String)

  /**
   * isHidden has no parameter, so this call cannot set it even though the reads return it.
   */
  fun addOrReplaceVersion(
    versionId: Int?,
    abbreviation: String,
    bookCount: Int,
    chapterCount: Int,
    isDownloaded: Boolean,
    isUpgradable: Boolean,
    languageId: Int?,
    title: String,
    localTitle: String,
    year: Int,
    downloadSize: Int?,
    isAudio: Boolean,
    preferredAudioId: Int?,
    isPlayed: Boolean,
    sortOrder: Int,
    downloadId: Long?
  )

  fun addVersionLanguage(versionId: Int, languageTag: String)

  fun addVerseMoment(
    book_id: Int,
    chapter_id: String,
    verse_id: String,
    moment: String,
    created_at: String,
    deleted: Int?
  )

  fun deleteLocales()

  fun setRecommendedLocale(localeId: Int?, tag: String)

  /**
   * The Date is stored through the adapter given to BibleDatabase.
   */
  fun setVersionLanguageSelection(languageId: Int?, tag: String, date: Date)

  fun deleteVersionLanguages()

  fun deleteAllLanguageSearch()

  /**
   * versionId is a Long? here, while most version calls take an Int.
   */
  fun deleteVersionSearch(versionId: Long?)

  fun deleteAllVersionSearch()

  fun deleteVersion(versionId: Int)

  fun deleteVersions()

  fun deleteVersionLanguageSelections()

  fun setVersionDownloaded(versionId: Int)

  /**
   * The new value comes first and the target versionId last; setPreferredAudioId and
   * setPlayedAudio follow the same order.
   */
  fun setVersionDownloadId(downloadId: Long?, versionId: Int)

  fun setVersionNotDownloaded(versionId: Int)

  fun setVersionUpgradable(versionId: Int)

  fun setPreferredAudioId(preferred_audio_id: Int?, versionId: Int)

  fun clearVersionDownloadId(versionId: Int)

  fun setPlayedAudio(isPlayed: Boolean, versionId: Int)

  /**
   * Each id becomes its own bind argument, as in getVersionsByIds.
   */
  fun clearDownloadsForIds(ids: Collection<Int>)

  fun countDownloadedVersions(): Query<Long>

  fun deleteVerseMomentsByChapter(book_id: Int, chapter_id: String)

  fun deleteAllVerseMoments()

  fun hideVerseMoment(book_id: Int, chapter_id: String)

  fun hideVerseMomentAndColor(book_id: Int, chapter_id: String, color: String)

  /**
   * Targets a single verse, while deleteVerseMomentsByChapter takes only book and chapter.
   */
  fun fullyDeleteVerseMoments(book_id: Int, chapter_id: String, verse_id: String)

  fun clearRecommendedLocales()
}
