/*
 * Implements the app's Bible database access on top of a SqlDelight SqlDriver. Each read method
 * returns a lazy Query whose cursor mapper turns one row into either a caller-supplied value or a
 * generated row class. Each write method runs one SQL statement and then notifies the live queries
 * that read the changed tables. The MutableList fields tie the two sides together: a Query sits in
 * its statement's list while it has listeners, and the lists a write names in notifyQueries are
 * the ones whose listeners re-run. Statements with fixed text carry a numeric identifier the
 * driver can cache them under. Statements whose text changes with the input (IS versus =, or an IN
 * list sized to a collection) pass null instead.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date
import landatro.red.bible.db.BibleDatabaseQueries
import landatro.red.bible.db.Configuration_default_versions
import landatro.red.bible.db.GetRecommendedLocales
import landatro.red.bible.db.GetVerseMomentIndex
import landatro.red.bible.db.GetVersionDownloadId
import landatro.red.bible.db.GetVersionIdsDownloadIdPreferredAudioId
import landatro.red.bible.db.Verse_moments
import landatro.red.bible.db.Version_language_selections
import landatro.red.bible.db.Versions

/**
 * Read methods come in pairs: a generic overload that takes a mapper over the row's columns, and a
 * plain overload that hands that mapper the constructor of a generated row class. TransacterImpl
 * supplies notifyQueries and createArguments. Outside a transaction, notifyQueries notifies each
 * listed query at once; inside one, the notice waits until the transaction ends. The write methods
 * reach the listener lists through database.bibleDatabaseQueries, not through this.
 */
internal class BibleDatabaseQueriesImpl(
  internal val database: BibleDatabaseImpl,
  private val driver: SqlDriver
) : BibleDatabaseQueries, TransacterImpl(driver) {
  // Live queries per statement, notified after writes to the tables they read
  internal val getDeletedVerseMoments: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Shared by every getVerseMoments query, whatever its version and chapter arguments. Any
   * verse_moments write therefore notifies all of them, not only the one for the chapter that
   * changed.
   */
  internal val getVerseMoments: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Receives the same verse_moments notices as getVerseMoments, so a next-index value is
   * recomputed after any add, hide or delete.
   */
  internal val getVerseMomentIndex: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by every versions write, and also by addVersionLanguage and deleteVersionLanguages,
   * because GetVersionsQuery joins version_languages.
   */
  internal val getVersions: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by the versions writes only. Each registered query keeps its own id collection, so a
   * re-run binds the same ids again.
   */
  internal val getVersionsByIds: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified both by the versions writes and by the version_search writes, since FindVersionsQuery
   * joins the two tables.
   */
  internal val findVersions: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by every versions write. In this class, setVersionUpgradable sets upgradable to 1,
   * and addOrReplaceVersion can store either value.
   */
  internal val getUpdatableVersions: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Reads versions joined to version_language_selections. Writes to either table notify it: the
   * versions writes plus setVersionLanguageSelection and deleteVersionLanguageSelections.
   */
  internal val getLastSelectedVersions: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by the versions writes and by both selection writes, because GetVersionQuery
   * left-joins version_language_selections even though it returns only version columns.
   */
  internal val getVersion: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by the versions writes. Among them, setVersionDownloadId, clearVersionDownloadId and
   * clearDownloadsForIds change the downloadId this query filters on.
   */
  internal val getVersionFromDownloadId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The result is the set of ids whose downloadId is not NULL. setVersionDownloadId with a
   * non-null value adds to it, and the clear methods remove from it; each of them notifies this
   * list.
   */
  internal val getVersionsWithActiveDownload: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by every versions write, setPreferredAudioId included.
   */
  internal val getVersionIdsDownloadIdPreferredAudioId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * setVersionDownloaded and setVersionNotDownloaded flip the downloaded flag this query filters
   * on. Both notify it, along with the other versions writes.
   */
  internal val getDownloadedVersions: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Receives exactly the same notices as getDownloadedVersions, so a count and the list it counts
   * re-run together.
   */
  internal val countDownloadedVersions: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by every versions write. The query has no filter, so any row change can alter its
   * result.
   */
  internal val getAllVersions: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Reads only version_language_selections, so only setVersionLanguageSelection and
   * deleteVersionLanguageSelections notify it. The versions writes do not.
   */
  internal val getVersionsLastSelected: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by every versions write, although only writes that touch downloadId or remove rows
   * change its one-column result.
   */
  internal val getVersionDownloadId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * This list and the other seven locale lists are notified together by the four
   * configuration_default_versions writes: addLocale, deleteLocales, clearRecommendedLocales and
   * setRecommendedLocale.
   */
  internal val getLocaleByTag: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Each registered query keeps its own iso6391 collection, so a notice re-runs it with the codes
   * it was built with.
   */
  internal val getLocalesBy6391Tags: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Gets the same notices as getLocaleByTag. It selects rows by a collection of language tags
   * rather than by one tag.
   */
  internal val getLocalesByTags: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the live whole-table locale queries. Any locale write re-runs them.
   */
  internal val getLocales: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Also notified by clearRecommendedLocales, which changes no row count, because all locale lists
   * are notified as one group.
   */
  internal val getLocalesCount: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Joins selections by languageTag. It is notified by the locale writes and by the two selection
   * writes.
   */
  internal val getLastSelectedLocales: MutableList<Query<*>> = copyOnWriteList()

  /**
   * clearRecommendedLocales empties this query's result by nulling every recommendedOrder.
   * setRecommendedLocale adds, reorders or removes one entry. Both notify this list.
   */
  internal val getRecommendedLocales: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by the locale writes and by addLanguageSearch and deleteAllLanguageSearch, since
   * FindLocalesQuery joins language_search.
   */
  internal val findLocales: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Returns a lazy Query: no SQL runs until the caller executes it or a notice re-runs it for a
   * listener. The fixed statement gets a numeric identifier and registers in
   * getDeletedVerseMoments. Columns are read by position, in the order of the mapper's parameters.
   * Required columns use !!, so a stored NULL there throws a NullPointerException. The deleted
   * flag is true only for the stored value 1; any other number reads as false.
   */
  override fun <T : Any> getDeletedVerseMoments(mapper: (versionId: Int, usfm: String,
      bookChapterUsfm: String, verse: String, color: String?, sortOrder: Int?, deleted: Boolean) -> T) = com.squareup.sqldelight.Query(-1558989362,
      getDeletedVerseMoments, driver, "BibleDatabase.sq", "getDeletedVerseMoments", "SELECT * FROM verse_moments WHERE deleted = 1 ORDER BY versionId") { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)?.toInt(),
      cursor.getLong(6)!! == 1L
    )
  }

  /**
   * Passes the Verse_moments constructor through the generic overload, so both overloads share one
   * statement and one listener list.
   */
  override fun getDeletedVerseMoments(): com.squareup.sqldelight.Query<Verse_moments> =
      getDeletedVerseMoments { versionId, usfm, bookChapterUsfm, verse, color, sortOrder, deleted ->
    Verse_moments(
      versionId,
      usfm,
      bookChapterUsfm,
      verse,
      color,
      sortOrder,
      deleted
    )
  }

  /**
   * Builds a GetVerseMomentsQuery that keeps the version id and chapter as properties. They are
   * bound again on every execution, so a re-run after a notice filters on the same chapter. The
   * SQL keeps only rows with deleted = 0, so every mapped row has deleted false.
   */
  override fun <T : Any> getVerseMoments(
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
  ): com.squareup.sqldelight.Query<T> = GetVerseMomentsQuery(momentVersionId, momentBookChapterUsfm) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)?.toInt(),
      cursor.getLong(6)!! == 1L
    )
  }

  /**
   * The trailing underscores on versionId_ and bookChapterUsfm_ keep the lambda parameters apart
   * from the method's own arguments. The row values, not the arguments, go into each
   * Verse_moments.
   */
  override fun getVerseMoments(momentVersionId: Int, momentBookChapterUsfm: String): com.squareup.sqldelight.Query<Verse_moments> =
      getVerseMoments(momentVersionId, momentBookChapterUsfm) { versionId_, usfm, bookChapterUsfm_, verse, color, sortOrder, deleted ->
    Verse_moments(
      versionId_,
      usfm,
      bookChapterUsfm_,
      verse,
      color,
      sortOrder,
      deleted
    )
  }

  /**
   * Wraps GetVerseMomentIndexQuery. Its SQL is an aggregate without GROUP BY, so it always yields
   * exactly one row, and executeAsOne on it does not meet an empty result.
   */
  override fun <T : Any> getVerseMomentIndex(
    momentVersionId: Int,
    momentBookChapterUsfm: String,
    mapper: (sortOrder: Long) -> T
  ): com.squareup.sqldelight.Query<T> = GetVerseMomentIndexQuery(momentVersionId, momentBookChapterUsfm) { cursor ->
    mapper(
      cursor.getLong(0) ?: 0L
    )
  }

  /**
   * Wraps the value in the generated GetVerseMomentIndex class. Its sortOrder field holds the next
   * position to use, not the position of an existing moment.
   */
  override fun getVerseMomentIndex(momentVersionId: Int, momentBookChapterUsfm: String): com.squareup.sqldelight.Query<GetVerseMomentIndex> =
      getVerseMomentIndex(momentVersionId, momentBookChapterUsfm) { sortOrder ->
    GetVerseMomentIndex(
      sortOrder
    )
  }

  /**
   * Shows the row reader that every full versions query in this class repeats: seventeen columns
   * read by position. id, maxBuild, minBuild, audio and orderIndex are required. downloadId stays
   * a nullable Long. The five flags (downloadable, redownloadable, downloaded, upgradable,
   * playedAudio) are decoded as value == 1. A Long narrowed with toInt keeps only its low 32 bits
   * if the stored value exceeds the Int range.
   */
  override fun <T : Any> getVersions(languageTag: String, mapper: (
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
  ) -> T) = GetVersionsQuery(languageTag) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!!.toInt(),
      cursor.getLong(14),
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.toInt()
    )
  }

  /**
   * languageTag_ is the row's own tag column. The SQL filters on version_languages rather than on
   * versions, so a returned row's tag can differ from the languageTag argument.
   */
  override fun getVersions(languageTag: String): com.squareup.sqldelight.Query<Versions> =
      getVersions(languageTag) { id, languageTag_, maxBuild, minBuild, downloadable, redownloadable, agreementVersion, name, abbreviation, audio, userAgreementVersion, downloaded, upgradable, orderIndex, downloadId, playedAudio, preferredAudioId ->
    Versions(
      id,
      languageTag_,
      maxBuild,
      minBuild,
      downloadable,
      redownloadable,
      agreementVersion,
      name,
      abbreviation,
      audio,
      userAgreementVersion,
      downloaded,
      upgradable,
      orderIndex,
      downloadId,
      playedAudio,
      preferredAudioId
    )
  }

  /**
   * Builds a GetVersionsByIdsQuery holding the id collection. Its SQL text depends on the
   * collection's size, so it runs without a cache identifier.
   */
  override fun <T : Any> getVersionsByIds(versionIds: Collection<Int>, mapper: (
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
  ) -> T) = GetVersionsByIdsQuery(versionIds) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!!.toInt(),
      cursor.getLong(14),
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.toInt()
    )
  }

  /**
   * Rows come ordered by orderIndex, not in the order of versionIds. A repeated id in the
   * collection still returns its row once, because IN only tests membership.
   */
  override fun getVersionsByIds(versionIds: Collection<Int>): com.squareup.sqldelight.Query<Versions> =
      getVersionsByIds(versionIds) { id, languageTag, maxBuild, minBuild, downloadable, redownloadable, agreementVersion, name, abbreviation, audio, userAgreementVersion, downloaded, upgradable, orderIndex, downloadId, playedAudio, preferredAudioId ->
    Versions(
      id,
      languageTag,
      maxBuild,
      minBuild,
      downloadable,
      redownloadable,
      agreementVersion,
      name,
      abbreviation,
      audio,
      userAgreementVersion,
      downloaded,
      upgradable,
      orderIndex,
      downloadId,
      playedAudio,
      preferredAudioId
    )
  }

  /**
   * content is bound as a full-text MATCH expression against version_search, so the search syntax
   * of that table applies. Versions with no version_search row never appear.
   */
  override fun <T : Any> findVersions(content: String, mapper: (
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
  ) -> T) = FindVersionsQuery(content) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!!.toInt(),
      cursor.getLong(14),
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.toInt()
    )
  }

  /**
   * FindVersionsQuery sets no ORDER BY, so these rows come in whatever order SQLite produces.
   */
  override fun findVersions(content: String): com.squareup.sqldelight.Query<Versions> =
      findVersions(content) { id, languageTag, maxBuild, minBuild, downloadable, redownloadable, agreementVersion, name, abbreviation, audio, userAgreementVersion, downloaded, upgradable, orderIndex, downloadId, playedAudio, preferredAudioId ->
    Versions(
      id,
      languageTag,
      maxBuild,
      minBuild,
      downloadable,
      redownloadable,
      agreementVersion,
      name,
      abbreviation,
      audio,
      userAgreementVersion,
      downloaded,
      upgradable,
      orderIndex,
      downloadId,
      playedAudio,
      preferredAudioId
    )
  }

  /**
   * The SQL is fixed, so the Query is built inline with its identifier and listener list instead
   * of through an inner class. Only rows with upgradable stored as 1 match.
   */
  override fun <T : Any> getUpdatableVersions(mapper: (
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
  ) -> T) = com.squareup.sqldelight.Query(573071496, getUpdatableVersions,
      driver, "BibleDatabase.sq", "getUpdatableVersions", "SELECT * FROM versions WHERE upgradable = 1") {
      // Same positional mapping as getVersions. Because of the WHERE clause, the upgradable
      // argument passed to the mapper is always true here.
      cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!!.toInt(),
      cursor.getLong(14),
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.toInt()
    )
  }

  /**
   * Plain overload returning Versions rows for the upgradable versions, in no declared order.
   */
  override fun getUpdatableVersions(): com.squareup.sqldelight.Query<Versions> = getUpdatableVersions { id,
      languageTag, maxBuild, minBuild, downloadable, redownloadable, agreementVersion, name,
      abbreviation, audio, userAgreementVersion, downloaded, upgradable, orderIndex, downloadId,
      playedAudio, preferredAudioId ->
    Versions(
      id,
      languageTag,
      maxBuild,
      minBuild,
      downloadable,
      redownloadable,
      agreementVersion,
      name,
      abbreviation,
      audio,
      userAgreementVersion,
      downloaded,
      upgradable,
      orderIndex,
      downloadId,
      playedAudio,
      preferredAudioId
    )
  }

  /**
   * Joins each version to its selection rows by id, sorts newest selection first by the stored
   * selected value, and keeps five. Versions never selected are dropped by the INNER JOIN.
   * DISTINCT drops repeated identical version rows that come from several selections sharing an
   * id.
   */
  override fun <T : Any> getLastSelectedVersions(mapper: (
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
  ) -> T) = com.squareup.sqldelight.Query(-1646501803, getLastSelectedVersions,
      driver, "BibleDatabase.sq", "getLastSelectedVersions",
      "SELECT DISTINCT v.* FROM versions AS v INNER JOIN version_language_selections AS s ON (s.id = v.id) ORDER BY s.selected DESC LIMIT 5") { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!!.toInt(),
      cursor.getLong(14),
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.toInt()
    )
  }

  /**
   * Yields at most five Versions, the most recently selected first.
   */
  override fun getLastSelectedVersions(): com.squareup.sqldelight.Query<Versions> =
      getLastSelectedVersions { id, languageTag, maxBuild, minBuild, downloadable, redownloadable,
      agreementVersion, name, abbreviation, audio, userAgreementVersion, downloaded, upgradable,
      orderIndex, downloadId, playedAudio, preferredAudioId ->
    Versions(
      id,
      languageTag,
      maxBuild,
      minBuild,
      downloadable,
      redownloadable,
      agreementVersion,
      name,
      abbreviation,
      audio,
      userAgreementVersion,
      downloaded,
      upgradable,
      orderIndex,
      downloadId,
      playedAudio,
      preferredAudioId
    )
  }

  /**
   * Wraps GetVersionQuery, which filters on v.id. The LEFT JOIN keeps a version that has never
   * been selected, and the mapper reads only the versions columns.
   */
  override fun <T : Any> getVersion(versionId: Int, mapper: (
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
  ) -> T) = GetVersionQuery(versionId) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!!.toInt(),
      cursor.getLong(14),
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.toInt()
    )
  }

  /**
   * Plain overload. An unknown id yields zero rows.
   */
  override fun getVersion(versionId: Int): com.squareup.sqldelight.Query<Versions> =
      getVersion(versionId) { id, languageTag, maxBuild, minBuild, downloadable, redownloadable,
      agreementVersion, name, abbreviation, audio, userAgreementVersion, downloaded, upgradable,
      orderIndex, downloadId, playedAudio, preferredAudioId ->
    Versions(
      id,
      languageTag,
      maxBuild,
      minBuild,
      downloadable,
      redownloadable,
      agreementVersion,
      name,
      abbreviation,
      audio,
      userAgreementVersion,
      downloaded,
      upgradable,
      orderIndex,
      downloadId,
      playedAudio,
      preferredAudioId
    )
  }

  /**
   * A null downloadId switches the SQL to IS NULL. The query then returns every version without an
   * active download instead of no rows; with 42 it returns only versions whose downloadId is 42.
   */
  override fun <T : Any> getVersionFromDownloadId(downloadId: Long?, mapper: (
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
  ) -> T) = GetVersionFromDownloadIdQuery(downloadId) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!!.toInt(),
      cursor.getLong(14),
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.toInt()
    )
  }

  /**
   * downloadId_ names the row's column so it does not shadow the downloadId argument.
   */
  override fun getVersionFromDownloadId(downloadId: Long?): com.squareup.sqldelight.Query<Versions> =
      getVersionFromDownloadId(downloadId) { id, languageTag, maxBuild, minBuild, downloadable,
      redownloadable, agreementVersion, name, abbreviation, audio, userAgreementVersion, downloaded,
      upgradable, orderIndex, downloadId_, playedAudio, preferredAudioId ->
    Versions(
      id,
      languageTag,
      maxBuild,
      minBuild,
      downloadable,
      redownloadable,
      agreementVersion,
      name,
      abbreviation,
      audio,
      userAgreementVersion,
      downloaded,
      upgradable,
      orderIndex,
      downloadId_,
      playedAudio,
      preferredAudioId
    )
  }

  /**
   * Returns only the id column, narrowed to Int, for each version whose downloadId is set. There
   * is no mapper overload because each row is a single value.
   */
  override fun getVersionsWithActiveDownload(): com.squareup.sqldelight.Query<Int> = com.squareup.sqldelight.Query(59173528,
      getVersionsWithActiveDownload, driver, "BibleDatabase.sq", "getVersionsWithActiveDownload",
      "SELECT id FROM versions WHERE downloadId IS NOT NULL") { cursor ->
    cursor.getLong(0)!!.toInt()
  }

  /**
   * Reads three columns of every version. Only id is required; downloadId and preferredAudioId
   * stay null when unset.
   */
  override fun <T : Any> getVersionIdsDownloadIdPreferredAudioId(mapper: (
    id: Int,
    downloadId: Long?,
    preferredAudioId: Int?
  ) -> T) = com.squareup.sqldelight.Query(322368988, getVersionIdsDownloadIdPreferredAudioId,
      driver, "BibleDatabase.sq", "getVersionIdsDownloadIdPreferredAudioId", "SELECT id, downloadId, preferredAudioId FROM versions") {
      cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getLong(1),
      cursor.getLong(2)?.toInt()
    )
  }

  /**
   * Wraps each row in the generated GetVersionIdsDownloadIdPreferredAudioId class.
   */
  override fun getVersionIdsDownloadIdPreferredAudioId(): com.squareup.sqldelight.Query<GetVersionIdsDownloadIdPreferredAudioId> =
      getVersionIdsDownloadIdPreferredAudioId { id, downloadId, preferredAudioId ->
    GetVersionIdsDownloadIdPreferredAudioId(
      id,
      downloadId,
      preferredAudioId
    )
  }

  /**
   * Only rows with downloaded stored as 1 match, so the downloaded argument passed to the mapper
   * is always true.
   */
  override fun <T : Any> getDownloadedVersions(mapper: (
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
  ) -> T) = com.squareup.sqldelight.Query(-1265153941, getDownloadedVersions,
      driver, "BibleDatabase.sq", "getDownloadedVersions", "SELECT * FROM versions WHERE downloaded = 1") {
      cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!!.toInt(),
      cursor.getLong(14),
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.toInt()
    )
  }

  /**
   * Plain overload. Run on the same data, its row count equals countDownloadedVersions.
   */
  override fun getDownloadedVersions(): com.squareup.sqldelight.Query<Versions> =
      getDownloadedVersions { id, languageTag, maxBuild, minBuild, downloadable, redownloadable,
      agreementVersion, name, abbreviation, audio, userAgreementVersion, downloaded, upgradable,
      orderIndex, downloadId, playedAudio, preferredAudioId ->
    Versions(
      id,
      languageTag,
      maxBuild,
      minBuild,
      downloadable,
      redownloadable,
      agreementVersion,
      name,
      abbreviation,
      audio,
      userAgreementVersion,
      downloaded,
      upgradable,
      orderIndex,
      downloadId,
      playedAudio,
      preferredAudioId
    )
  }

  /**
   * COUNT without GROUP BY always returns exactly one row, holding 0 when no version is
   * downloaded, so the !! here never meets a NULL.
   */
  override fun countDownloadedVersions(): com.squareup.sqldelight.Query<Long> = com.squareup.sqldelight.Query(-191113948,
      countDownloadedVersions, driver, "BibleDatabase.sq", "countDownloadedVersions",
      "SELECT Count(id) FROM versions WHERE downloaded = 1") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Unfiltered, unordered read of the whole versions table. The identifier and listener list are
   * passed inline.
   */
  override fun <T : Any> getAllVersions(mapper: (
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
  ) -> T) = com.squareup.sqldelight.Query(-1489552909, getAllVersions, driver,
      "BibleDatabase.sq", "getAllVersions", "SELECT * FROM versions") { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!!.toInt(),
      cursor.getLong(14),
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.toInt()
    )
  }

  /**
   * Plain overload of the full-table read.
   */
  override fun getAllVersions(): com.squareup.sqldelight.Query<Versions> = getAllVersions { id,
      languageTag, maxBuild, minBuild, downloadable, redownloadable, agreementVersion, name,
      abbreviation, audio, userAgreementVersion, downloaded, upgradable, orderIndex, downloadId,
      playedAudio, preferredAudioId ->
    Versions(
      id,
      languageTag,
      maxBuild,
      minBuild,
      downloadable,
      redownloadable,
      agreementVersion,
      name,
      abbreviation,
      audio,
      userAgreementVersion,
      downloaded,
      upgradable,
      orderIndex,
      downloadId,
      playedAudio,
      preferredAudioId
    )
  }

  /**
   * Reads selection rows, newest first, five at most. The selected column holds whatever Long the
   * adapter's encode produced, and decode turns it back into a Date. ORDER BY compares those
   * stored numbers, so the order follows time only as far as the encoding does.
   */
  override fun <T : Any> getVersionsLastSelected(mapper: (
    id: Int,
    languageTag: String?,
    selected: Date
  ) -> T) = com.squareup.sqldelight.Query(525410517, getVersionsLastSelected, driver,
      "BibleDatabase.sq", "getVersionsLastSelected",
      "SELECT * FROM version_language_selections ORDER BY selected DESC LIMIT 5") { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      database.version_language_selectionsAdapter.selectedAdapter.decode(cursor.getLong(2)!!)
    )
  }

  /**
   * Wraps each selection row in Version_language_selections.
   */
  override fun getVersionsLastSelected(): com.squareup.sqldelight.Query<Version_language_selections> = getVersionsLastSelected { id,
      languageTag, selected ->
    Version_language_selections(
      id,
      languageTag,
      selected
    )
  }

  /**
   * downloadId is read without !!. A version with no active download yields one row holding null,
   * while an unknown id yields no row at all.
   */
  override fun <T : Any> getVersionDownloadId(id: Int, mapper: (downloadId: Long?) -> T) = GetVersionDownloadIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)
    )
  }

  /**
   * The two cases differ only in row count: executeAsOneOrNull gives null for a missing version,
   * and a GetVersionDownloadId with a null field for a version without a download.
   */
  override fun getVersionDownloadId(id: Int): com.squareup.sqldelight.Query<GetVersionDownloadId> =
      getVersionDownloadId(id) { downloadId ->
    GetVersionDownloadId(
      downloadId
    )
  }

  /**
   * Shows the row reader that every full locale query repeats: fourteen columns by position, with
   * _id, totalVersions and orderIndex required. hasText, hasAudio and bibleOnly stay three-valued:
   * null when stored NULL, otherwise true only for 1. A null languageTag matches locales whose tag
   * is NULL.
   */
  override fun <T : Any> getLocaleByTag(languageTag: String?, mapper: (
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
  ) -> T) = GetLocaleByTagQuery(languageTag) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10)!!.toInt(),
      cursor.getLong(11)!!.toInt(),
      cursor.getLong(12)?.toInt(),
      cursor.getLong(13)?.let { it == 1L }
    )
  }

  /**
   * Rows come ordered by orderIndex. The SQL sets no LIMIT, so every locale with a matching tag is
   * returned.
   */
  override fun getLocaleByTag(languageTag: String?): com.squareup.sqldelight.Query<Configuration_default_versions> =
      getLocaleByTag(languageTag) { _id, id, languageTag_, iso6391, iso6393, name, localName, textDirection,
      hasText, hasAudio, totalVersions, orderIndex, recommendedOrder, bibleOnly ->
    Configuration_default_versions(
      _id,
      id,
      languageTag_,
      iso6391,
      iso6393,
      name,
      localName,
      textDirection,
      hasText,
      hasAudio,
      totalVersions,
      orderIndex,
      recommendedOrder,
      bibleOnly
    )
  }

  /**
   * Matches locales by iso6391 code, binding one string per collection element, so both the
   * statement text and the parameter count follow the collection size.
   */
  override fun <T : Any> getLocalesBy6391Tags(iso6391: Collection<String>, mapper: (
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
  ) -> T) = GetLocalesBy6391TagsQuery(iso6391) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10)!!.toInt(),
      cursor.getLong(11)!!.toInt(),
      cursor.getLong(12)?.toInt(),
      cursor.getLong(13)?.let { it == 1L }
    )
  }

  /**
   * iso6391_ is the row's column, renamed so it does not shadow the collection argument.
   */
  override fun getLocalesBy6391Tags(iso6391: Collection<String>): com.squareup.sqldelight.Query<Configuration_default_versions> =
      getLocalesBy6391Tags(iso6391) { _id, id, languageTag, iso6391_, iso6393, name, localName, textDirection,
      hasText, hasAudio, totalVersions, orderIndex, recommendedOrder, bibleOnly ->
    Configuration_default_versions(
      _id,
      id,
      languageTag,
      iso6391_,
      iso6393,
      name,
      localName,
      textDirection,
      hasText,
      hasAudio,
      totalVersions,
      orderIndex,
      recommendedOrder,
      bibleOnly
    )
  }

  /**
   * Same shape as getLocalesBy6391Tags, but it tests the languageTag column against the
   * collection.
   */
  override fun <T : Any> getLocalesByTags(languageTag: Collection<String>, mapper: (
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
  ) -> T) = GetLocalesByTagsQuery(languageTag) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10)!!.toInt(),
      cursor.getLong(11)!!.toInt(),
      cursor.getLong(12)?.toInt(),
      cursor.getLong(13)?.let { it == 1L }
    )
  }

  /**
   * languageTag_ is the row's column, kept apart from the collection argument.
   */
  override fun getLocalesByTags(languageTag: Collection<String>): com.squareup.sqldelight.Query<Configuration_default_versions> =
      getLocalesByTags(languageTag) { _id, id, languageTag_, iso6391, iso6393, name, localName, textDirection,
      hasText, hasAudio, totalVersions, orderIndex, recommendedOrder, bibleOnly ->
    Configuration_default_versions(
      _id,
      id,
      languageTag_,
      iso6391,
      iso6393,
      name,
      localName,
      textDirection,
      hasText,
      hasAudio,
      totalVersions,
      orderIndex,
      recommendedOrder,
      bibleOnly
    )
  }

  /**
   * Unfiltered read of configuration_default_versions in no declared order.
   */
  override fun <T : Any> getLocales(mapper: (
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
  ) -> T) = com.squareup.sqldelight.Query(735883120, getLocales, driver, "BibleDatabase.sq",
      "getLocales", "SELECT * FROM configuration_default_versions") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10)!!.toInt(),
      cursor.getLong(11)!!.toInt(),
      cursor.getLong(12)?.toInt(),
      cursor.getLong(13)?.let { it == 1L }
    )
  }

  /**
   * Plain overload of the full locale read.
   */
  override fun getLocales(): com.squareup.sqldelight.Query<Configuration_default_versions> =
      getLocales { _id, id, languageTag, iso6391, iso6393, name, localName, textDirection, hasText,
      hasAudio, totalVersions, orderIndex, recommendedOrder, bibleOnly ->
    Configuration_default_versions(
      _id,
      id,
      languageTag,
      iso6391,
      iso6393,
      name,
      localName,
      textDirection,
      hasText,
      hasAudio,
      totalVersions,
      orderIndex,
      recommendedOrder,
      bibleOnly
    )
  }

  /**
   * count(*) counts every row, including rows with NULL columns, and always returns one row.
   */
  override fun getLocalesCount(): com.squareup.sqldelight.Query<Long> = com.squareup.sqldelight.Query(1086052223,
      getLocalesCount, driver, "BibleDatabase.sq", "getLocalesCount", "SELECT count(*) FROM configuration_default_versions") {
      cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Joins locales to selections by languageTag rather than by id. A selection whose tag is NULL
   * matches no locale, since = never matches NULL. A locale selected several times collapses
   * through DISTINCT. At most five rows come back, newest selection first.
   */
  override fun <T : Any> getLastSelectedLocales(mapper: (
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
  ) -> T) = com.squareup.sqldelight.Query(-1036141473, getLastSelectedLocales, driver,
      "BibleDatabase.sq", "getLastSelectedLocales",
      "SELECT DISTINCT v.* FROM configuration_default_versions AS v INNER JOIN version_language_selections AS s ON (s.languageTag = v.languageTag) ORDER BY s.selected DESC LIMIT 5") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10)!!.toInt(),
      cursor.getLong(11)!!.toInt(),
      cursor.getLong(12)?.toInt(),
      cursor.getLong(13)?.let { it == 1L }
    )
  }

  /**
   * Plain overload returning up to five Configuration_default_versions rows.
   */
  override fun getLastSelectedLocales(): com.squareup.sqldelight.Query<Configuration_default_versions> =
      getLastSelectedLocales { _id, id, languageTag, iso6391, iso6393, name, localName, textDirection,
      hasText, hasAudio, totalVersions, orderIndex, recommendedOrder, bibleOnly ->
    Configuration_default_versions(
      _id,
      id,
      languageTag,
      iso6391,
      iso6393,
      name,
      localName,
      textDirection,
      hasText,
      hasAudio,
      totalVersions,
      orderIndex,
      recommendedOrder,
      bibleOnly
    )
  }

  /**
   * In this mapper recommendedOrder is typed Int rather than Int? and read with !!, because the
   * WHERE clause keeps only rows where it is not NULL. Rows come in ascending recommendedOrder.
   */
  override fun <T : Any> getRecommendedLocales(mapper: (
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
  ) -> T) = com.squareup.sqldelight.Query(448680967, getRecommendedLocales, driver,
      "BibleDatabase.sq", "getRecommendedLocales",
      "SELECT v.* FROM configuration_default_versions AS v WHERE v.recommendedOrder IS NOT NULL ORDER BY v.recommendedOrder") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10)!!.toInt(),
      cursor.getLong(11)!!.toInt(),
      cursor.getLong(12)!!.toInt(),
      cursor.getLong(13)?.let { it == 1L }
    )
  }

  /**
   * Builds the generated GetRecommendedLocales class, which receives a non-null recommendedOrder
   * from the mapper.
   */
  override fun getRecommendedLocales(): com.squareup.sqldelight.Query<GetRecommendedLocales> =
      getRecommendedLocales { _id, id, languageTag, iso6391, iso6393, name, localName, textDirection,
      hasText, hasAudio, totalVersions, orderIndex, recommendedOrder, bibleOnly ->
    GetRecommendedLocales(
      _id,
      id,
      languageTag,
      iso6391,
      iso6393,
      name,
      localName,
      textDirection,
      hasText,
      hasAudio,
      totalVersions,
      orderIndex,
      recommendedOrder,
      bibleOnly
    )
  }

  /**
   * content is bound as a full-text MATCH expression on language_search, whose rows join to
   * locales by tag. addLanguageSearch fills that table.
   */
  override fun <T : Any> findLocales(content: String, mapper: (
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
  ) -> T) = FindLocalesQuery(content) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10)!!.toInt(),
      cursor.getLong(11)!!.toInt(),
      cursor.getLong(12)?.toInt(),
      cursor.getLong(13)?.let { it == 1L }
    )
  }

  /**
   * Plain overload. FindLocalesQuery has no ORDER BY, so row order is not fixed.
   */
  override fun findLocales(content: String): com.squareup.sqldelight.Query<Configuration_default_versions> =
      findLocales(content) { _id, id, languageTag, iso6391, iso6393, name, localName, textDirection, hasText,
      hasAudio, totalVersions, orderIndex, recommendedOrder, bibleOnly ->
    Configuration_default_versions(
      _id,
      id,
      languageTag,
      iso6391,
      iso6393,
      name,
      localName,
      textDirection,
      hasText,
      hasAudio,
      totalVersions,
      orderIndex,
      recommendedOrder,
      bibleOnly
    )
  }

  /**
   * Removes every verse moment, hidden or not, then notifies the three verse-moment read lists.
   */
  override fun deleteAllVerseMoments() {
    // The statement has no parameters, so no binder lambda is passed.
    driver.execute(191068711, """DELETE FROM verse_moments""", 0)
    // Inside a transaction the notice is held, keyed by this identifier, until the transaction
    // ends. Outside one, the listed queries are notified right away.
    notifyQueries(191068711) {
      database.bibleDatabaseQueries.getDeletedVerseMoments +
      database.bibleDatabaseQueries.getVerseMoments +
      database.bibleDatabaseQueries.getVerseMomentIndex
    }
  }

  /**
   * Deletes every moment of one chapter in one version. Hidden rows go too, because the WHERE
   * clause does not test deleted.
   */
  override fun deleteVerseMomentsByChapter(versionId: Int, bookChapterUsfm: String) {
    driver.execute(1843007104,
        """DELETE FROM verse_moments WHERE versionId = ? AND bookChapterUsfm = ?""", 2) {
      // Binder indexes are zero-based and follow the ? order: versionId first, then the chapter.
      bindLong(0, versionId.toLong())
      bindString(1, bookChapterUsfm)
    }
    // Notifies the whole verse-moment lists, so queries for other chapters re-run as well.
    notifyQueries(1843007104) {
      database.bibleDatabaseQueries.getDeletedVerseMoments +
      database.bibleDatabaseQueries.getVerseMoments +
      database.bibleDatabaseQueries.getVerseMomentIndex
    }
  }

  /**
   * Removes rows for good, but only rows already flagged by hideVerseMoment or
   * hideVerseMomentAndColor. Rows with deleted = 0 stay, so a moment must be hidden before this
   * call removes it.
   */
  override fun fullyDeleteVerseMoments(
    versionId: Int,
    usfm: String,
    color: String?
  ) {
    // A NULL color only matches with IS, not with =
    val color_0 = if (color == null) "IS" else "="
    // The operator makes two possible SQL texts, so no cache identifier is passed.
    driver.execute(null,
        """DELETE FROM verse_moments WHERE versionId = ? AND usfm = ? AND color """ + color_0 + """ ? AND deleted = 1""",
        3) {
      bindLong(0, versionId.toLong())
      bindString(1, usfm)
      // A null color binds SQL NULL, which the IS form then matches against NULL colors.
      bindString(2, color)
    }
    // The notice still uses a fixed identifier, even though the statement itself has none.
    notifyQueries(-295979770) {
      database.bibleDatabaseQueries.getDeletedVerseMoments +
      database.bibleDatabaseQueries.getVerseMoments +
      database.bibleDatabaseQueries.getVerseMomentIndex
    }
  }

  /**
   * Inserts a moment, or replaces a row it conflicts with under the table's uniqueness rules.
   * deleted is not in the column list, so a new or replacing row takes that column's default
   * rather than keeping the old row's flag.
   */
  override fun addVerseMoment(
    versionId: Int,
    usfm: String,
    bookChapterUsfm: String,
    verse: String,
    color: String?,
    sortOrder: Int?
  ) {
    // INSERT OR REPLACE deletes the conflicting row before inserting. Columns left out of the list
    // do not carry over from it.
    driver.execute(2045404161, """INSERT OR REPLACE INTO verse_moments (versionId, usfm, bookChapterUsfm, verse, color, sortOrder) VALUES (?, ?, ?, ?, ?, ?)""", 6) {
      bindLong(0, versionId.toLong())
      bindString(1, usfm)
      bindString(2, bookChapterUsfm)
      bindString(3, verse)
      bindString(4, color)
      // A null sortOrder binds NULL. In ascending ORDER BY sortOrder, SQLite places NULLs before
      // numbers, so such a moment lists first in getVerseMoments.
      bindLong(5, sortOrder?.toLong())
    }
    // Notifies getVerseMomentIndex too, so the next free index moves past the new sortOrder.
    notifyQueries(2045404161) {
      database.bibleDatabaseQueries.getDeletedVerseMoments +
      database.bibleDatabaseQueries.getVerseMoments +
      database.bibleDatabaseQueries.getVerseMomentIndex
    }
  }

  /**
   * Soft-deletes every moment for the verse in that version, whatever its color, by setting
   * deleted = 1. getVerseMoments and getVerseMomentIndex then skip those rows, and
   * getDeletedVerseMoments lists them.
   */
  override fun hideVerseMoment(versionId: Int, usfm: String) {
    driver.execute(-910497082,
        """UPDATE verse_moments SET deleted = 1 WHERE versionId = ? AND usfm = ?""", 2) {
      bindLong(0, versionId.toLong())
      bindString(1, usfm)
    }
    notifyQueries(-910497082) {
      database.bibleDatabaseQueries.getDeletedVerseMoments +
      database.bibleDatabaseQueries.getVerseMoments +
      database.bibleDatabaseQueries.getVerseMomentIndex
    }
  }

  /**
   * Like hideVerseMoment, but limited to one color. A null color hides only moments whose color is
   * NULL.
   */
  override fun hideVerseMomentAndColor(
    versionId: Int,
    usfm: String,
    color: String?
  ) {
    val color_0 = if (color == null) "IS" else "="
    // No identifier, because the operator switch yields two SQL texts, as in
    // fullyDeleteVerseMoments.
    driver.execute(null,
        """UPDATE verse_moments SET deleted = 1 WHERE versionId = ? AND usfm = ? AND color """ + color_0 + """ ?""",
        3) {
      bindLong(0, versionId.toLong())
      bindString(1, usfm)
      bindString(2, color)
    }
    // Uses its own fixed notice identifier, separate from the statement's null one.
    notifyQueries(1942060210) {
      database.bibleDatabaseQueries.getDeletedVerseMoments +
      database.bibleDatabaseQueries.getVerseMoments +
      database.bibleDatabaseQueries.getVerseMomentIndex
    }
  }

  /**
   * Clears the locale search table. findLocales returns nothing until addLanguageSearch refills
   * it.
   */
  override fun deleteAllLanguageSearch() {
    driver.execute(-290558071, """DELETE FROM language_search""", 0)
    notifyQueries(-290558071) {
      database.bibleDatabaseQueries.findLocales
    }
  }

  /**
   * Each call adds one search row; both tag and content may be null and are stored as NULL.
   */
  override fun addLanguageSearch(tag: String?, content: String?) {
    driver.execute(-1584520396, """INSERT INTO language_search (tag, content) VALUES (?, ?)""", 2) {
      bindString(0, tag)
      bindString(1, content)
    }
    // Only findLocales reads language_search, so it is the only list notified.
    notifyQueries(-1584520396) {
      database.bibleDatabaseQueries.findLocales
    }
  }

  /**
   * A null versionId switches the SQL to IS NULL, so the call removes only search rows without a
   * version, not every row.
   */
  override fun deleteVersionSearch(versionId: Long?) {
    val versionId_0 = if (versionId == null) "IS" else "="
    // No cache identifier, since the text depends on the operator.
    driver.execute(null,
        """DELETE FROM version_search WHERE versionId """ + versionId_0 + """ ?""", 1) {
      // bindLong takes the nullable Long directly; null binds NULL.
      bindLong(0, versionId)
    }
    notifyQueries(1630532872) {
      database.bibleDatabaseQueries.findVersions
    }
  }

  /**
   * Empties version_search. findVersions returns nothing until addVersionSearch refills it.
   */
  override fun deleteAllVersionSearch() {
    driver.execute(482037527, """DELETE FROM version_search""", 0)
    notifyQueries(482037527) {
      database.bibleDatabaseQueries.findVersions
    }
  }

  /**
   * Adds one full-text row for a version; findVersions matches against its content.
   */
  override fun addVersionSearch(versionId: Long?, content: String?) {
    driver.execute(1687222796, """INSERT INTO version_search (versionId, content) VALUES (?, ?)""", 2) {
      bindLong(0, versionId)
      bindString(1, content)
    }
    notifyQueries(1687222796) {
      database.bibleDatabaseQueries.findVersions
    }
  }

  /**
   * Empties versions and notifies all thirteen version read lists. This statement touches only the
   * versions table.
   */
  override fun deleteVersions() {
    driver.execute(1218860339, """DELETE FROM versions""", 0)
    notifyQueries(1218860339) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * With version_languages empty, getVersions returns nothing for any tag, because it inner-joins
   * that table.
   */
  override fun deleteVersionLanguages() {
    driver.execute(-1135113029, """DELETE FROM version_languages""", 0)
    notifyQueries(-1135113029) {
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Clearing selections empties getVersionsLastSelected, getLastSelectedVersions and
   * getLastSelectedLocales, which all inner-join or read this table.
   */
  override fun deleteVersionLanguageSelections() {
    driver.execute(674586943, """DELETE FROM version_language_selections""", 0)
    notifyQueries(674586943) {
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getLastSelectedLocales +
      database.bibleDatabaseQueries.getVersionsLastSelected +
      database.bibleDatabaseQueries.getVersion
    }
  }

  /**
   * Clears downloadId for every listed version in one UPDATE.
   */
  override fun clearDownloadsForIds(versionIds: Collection<Int>) {
    // createArguments builds the placeholder list sized to the collection. With ids 4, 7 and 9 it
    // yields three placeholders, and the loop below binds 4, 7 and 9 at indexes 0, 1 and 2.
    val versionIdsIndexes = createArguments(count = versionIds.size)
    // The text varies with the collection size, so no cache identifier is passed.
    driver.execute(null, """UPDATE versions SET downloadId = NULL WHERE id IN $versionIdsIndexes""",
        versionIds.size) {
      versionIds.forEachIndexed { index, versionIds_ ->
        bindLong(index, versionIds_.toLong())
      }
    }
    notifyQueries(477168122) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Writes a full versions row. playedAudio is not in the column list, so a replaced row takes
   * that column's default instead of its previous value. Binding order follows this insert's
   * column list, where preferredAudioId sits before upgradable, not the column order the readers
   * use.
   */
  override fun addOrReplaceVersion(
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
  ) {
    // trimMargin strips each line up to and including its '|', leaving the statement text with
    // plain line breaks.
    driver.execute(433982299, """INSERT OR REPLACE INTO versions (id, languageTag, maxBuild, minBuild, downloadable,
        |redownloadable, agreementVersion, name, abbreviation, audio, userAgreementVersion, downloaded, preferredAudioId,
        |upgradable, orderIndex, downloadId, orderIndex) VALUES (?, ?, ?, ?, ?,
        |                                                      ?, ?, ?, ?, ?, ?,
        |                                                       ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 17) {
      bindLong(0, id?.toLong())
      bindString(1, languageTag)
      bindLong(2, maxBuild.toLong())
      bindLong(3, minBuild.toLong())
      // Booleans are stored as 1 or 0, which the readers turn back with == 1.
      bindLong(4, if (downloadable) 1L else 0L)
      bindLong(5, if (redownloadable) 1L else 0L)
      bindLong(6, agreementVersion?.toLong())
      bindString(7, name)
      bindString(8, abbreviation)
      bindLong(9, audio.toLong())
      bindLong(10, userAgreementVersion?.toLong())
      bindLong(11, if (downloaded) 1L else 0L)
      // preferredAudioId goes to slot 12 here, matching its place in this insert's column list.
      bindLong(12, preferredAudioId?.toLong())
      bindLong(13, if (upgradable) 1L else 0L)
      bindLong(14, orderIndex.toLong())
      bindLong(15, downloadId)
      bindLong(16, orderIndex.toLong())
    }
    // Notifies every version list, including getVersions, whose results change when a version's
    // orderIndex or flags do.
    notifyQueries(433982299) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Marks one version upgradable. In this class, only addOrReplaceVersion can store the flag as 0
   * again.
   */
  override fun setVersionUpgradable(versionId: Int) {
    driver.execute(1940710662, """UPDATE versions SET upgradable = 1 WHERE id = ?""", 1) {
      bindLong(0, versionId.toLong())
    }
    // getUpdatableVersions is among the lists notified, so its result grows by this version.
    notifyQueries(1940710662) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Removes the version row with that id. An unknown id changes nothing but still notifies every
   * list.
   */
  override fun deleteVersion(id: Int) {
    driver.execute(316412736, """DELETE FROM versions WHERE id = ?""", 1) {
      bindLong(0, id.toLong())
    }
    notifyQueries(316412736) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Records a selection time for a version id and tag.
   */
  override fun setVersionLanguageSelection(
    id: Int?,
    languageTag: String?,
    selected: Date
  ) {
    driver.execute(1342641905,
        """INSERT OR REPLACE INTO version_language_selections (id, languageTag, selected) VALUES (?, ?, ?)""",
        3) {
      bindLong(0, id?.toLong())
      bindString(1, languageTag)
      // The Date goes through the adapter's encode into a Long, the same value
      // getVersionsLastSelected decodes and the last-selected queries sort on.
      bindLong(2, database.version_language_selectionsAdapter.selectedAdapter.encode(selected))
    }
    // getVersion is notified because GetVersionQuery left-joins this table.
    notifyQueries(1342641905) {
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getLastSelectedLocales +
      database.bibleDatabaseQueries.getVersionsLastSelected +
      database.bibleDatabaseQueries.getVersion
    }
  }

  /**
   * Links a version to a language tag for getVersions. INSERT OR REPLACE turns a repeated pair
   * into a replacement where the table enforces uniqueness on it.
   */
  override fun addVersionLanguage(versionId: Int, languageTag: String) {
    driver.execute(-283795780, """INSERT OR REPLACE INTO version_languages (versionId, languageTag) VALUES (?, ?)""",
        2) {
      bindLong(0, versionId.toLong())
      bindString(1, languageTag)
    }
    notifyQueries(-283795780) {
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Parameter order in the SQL is downloadId, then id, matching the argument order.
   */
  override fun setVersionDownloadId(downloadId: Long?, id: Int) {
    driver.execute(1684154502, """UPDATE versions SET downloadId = ? WHERE id = ?""", 2) {
      // A null downloadId binds NULL, which leaves the row as clearVersionDownloadId would.
      bindLong(0, downloadId)
      bindLong(1, id.toLong())
    }
    notifyQueries(1684154502) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Sets downloaded to 1, which adds the version to getDownloadedVersions and raises
   * countDownloadedVersions.
   */
  override fun setVersionDownloaded(id: Int) {
    driver.execute(1684155370, """UPDATE versions SET downloaded = 1 WHERE id = ?""", 1) {
      bindLong(0, id.toLong())
    }
    notifyQueries(1684155370) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Sets downloaded to 0. The row's downloadId is left as it is.
   */
  override fun setVersionNotDownloaded(id: Int) {
    driver.execute(-193758537, """UPDATE versions SET downloaded = 0 WHERE id = ?""", 1) {
      bindLong(0, id.toLong())
    }
    notifyQueries(-193758537) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Stores the flag as 1 or 0; the readers decode it with == 1.
   */
  override fun setPlayedAudio(playedAudio: Boolean, id: Int) {
    driver.execute(-1321443634, """UPDATE versions SET playedAudio = ? WHERE id = ?""", 2) {
      bindLong(0, if (playedAudio) 1L else 0L)
      bindLong(1, id.toLong())
    }
    notifyQueries(-1321443634) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * A null preferredAudioId clears the preference by binding NULL.
   */
  override fun setPreferredAudioId(preferredAudioId: Int?, id: Int) {
    driver.execute(-663307099, """UPDATE versions SET preferredAudioId = ? WHERE id = ?""", 2) {
      bindLong(0, preferredAudioId?.toLong())
      bindLong(1, id.toLong())
    }
    notifyQueries(-663307099) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Single-row form of clearDownloadsForIds, with a fixed statement and identifier.
   */
  override fun clearVersionDownloadId(id: Int) {
    driver.execute(-681340229, """UPDATE versions SET downloadId = NULL WHERE id = ?""", 1) {
      bindLong(0, id.toLong())
    }
    notifyQueries(-681340229) {
      database.bibleDatabaseQueries.findVersions +
      database.bibleDatabaseQueries.getVersionDownloadId +
      database.bibleDatabaseQueries.getVersionFromDownloadId +
      database.bibleDatabaseQueries.getLastSelectedVersions +
      database.bibleDatabaseQueries.getAllVersions +
      database.bibleDatabaseQueries.getDownloadedVersions +
      database.bibleDatabaseQueries.countDownloadedVersions +
      database.bibleDatabaseQueries.getVersionsWithActiveDownload +
      database.bibleDatabaseQueries.getVersionIdsDownloadIdPreferredAudioId +
      database.bibleDatabaseQueries.getUpdatableVersions +
      database.bibleDatabaseQueries.getVersion +
      database.bibleDatabaseQueries.getVersionsByIds +
      database.bibleDatabaseQueries.getVersions
    }
  }

  /**
   * Plain INSERT with thirteen values. _id, the first column the readers see, is not in the list,
   * so its value comes from the table definition.
   */
  override fun addLocale(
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
  ) {
    driver.execute(883130990, """INSERT INTO configuration_default_versions (id, languageTag, iso6391, iso6393, name, localName, textDirection, hasText, hasAudio, totalVersions, orderIndex, recommendedOrder, bibleOnly)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 13) {
      bindLong(0, id?.toLong())
      bindString(1, languageTag)
      bindString(2, iso6391)
      bindString(3, iso6393)
      bindString(4, name)
      bindString(5, localName)
      bindString(6, textDirection)
      // Three-valued booleans: null stays NULL, true is 1, false is 0, matching the readers' let {
      // it == 1L }.
      bindLong(7, if (hasText == null) null else if (hasText) 1L else 0L)
      bindLong(8, if (hasAudio == null) null else if (hasAudio) 1L else 0L)
      bindLong(9, totalVersions.toLong())
      bindLong(10, orderIndex.toLong())
      bindLong(11, recommendedOrder?.toLong())
      bindLong(12, if (bibleOnly == null) null else if (bibleOnly) 1L else 0L)
    }
    // Notifies all eight locale lists, since a new row can appear in any of them.
    notifyQueries(883130990) {
      database.bibleDatabaseQueries.getLocaleByTag +
      database.bibleDatabaseQueries.findLocales +
      database.bibleDatabaseQueries.getLastSelectedLocales +
      database.bibleDatabaseQueries.getLocalesByTags +
      database.bibleDatabaseQueries.getRecommendedLocales +
      database.bibleDatabaseQueries.getLocales +
      database.bibleDatabaseQueries.getLocalesCount +
      database.bibleDatabaseQueries.getLocalesBy6391Tags
    }
  }

  /**
   * Leaves language_search alone, so findLocales can still match search rows, but its join then
   * finds no locale.
   */
  override fun deleteLocales() {
    driver.execute(303215553, """DELETE FROM configuration_default_versions""", 0)
    notifyQueries(303215553) {
      database.bibleDatabaseQueries.getLocaleByTag +
      database.bibleDatabaseQueries.findLocales +
      database.bibleDatabaseQueries.getLastSelectedLocales +
      database.bibleDatabaseQueries.getLocalesByTags +
      database.bibleDatabaseQueries.getRecommendedLocales +
      database.bibleDatabaseQueries.getLocales +
      database.bibleDatabaseQueries.getLocalesCount +
      database.bibleDatabaseQueries.getLocalesBy6391Tags
    }
  }

  /**
   * Nulls recommendedOrder on every locale, which empties getRecommendedLocales.
   */
  override fun clearRecommendedLocales() {
    driver.execute(-1625968002,
        """UPDATE configuration_default_versions SET recommendedOrder = NULL""", 0)
    notifyQueries(-1625968002) {
      database.bibleDatabaseQueries.getLocaleByTag +
      database.bibleDatabaseQueries.findLocales +
      database.bibleDatabaseQueries.getLastSelectedLocales +
      database.bibleDatabaseQueries.getLocalesByTags +
      database.bibleDatabaseQueries.getRecommendedLocales +
      database.bibleDatabaseQueries.getLocales +
      database.bibleDatabaseQueries.getLocalesCount +
      database.bibleDatabaseQueries.getLocalesBy6391Tags
    }
  }

  /**
   * Sets or, with null, clears one locale's recommendedOrder by tag; a null tag targets locales
   * whose tag is NULL. Setting 2 on one tag and 1 on another makes getRecommendedLocales list the
   * second tag first.
   */
  override fun setRecommendedLocale(recommendedOrder: Int?, languageTag: String?) {
    val languageTag_0 = if (languageTag == null) "IS" else "="
    // No cache identifier, since the operator switch changes the SQL text.
    driver.execute(null,
        """UPDATE configuration_default_versions SET recommendedOrder = ? WHERE languageTag """ + languageTag_0 + """ ?""",
        2) {
      bindLong(0, recommendedOrder?.toLong())
      bindString(1, languageTag)
    }
    notifyQueries(-457902496) {
      database.bibleDatabaseQueries.getLocaleByTag +
      database.bibleDatabaseQueries.findLocales +
      database.bibleDatabaseQueries.getLastSelectedLocales +
      database.bibleDatabaseQueries.getLocalesByTags +
      database.bibleDatabaseQueries.getRecommendedLocales +
      database.bibleDatabaseQueries.getLocales +
      database.bibleDatabaseQueries.getLocalesCount +
      database.bibleDatabaseQueries.getLocalesBy6391Tags
    }
  }

  /**
   * An inner class so that execute can use the outer driver. Registering with getVerseMoments lets
   * the write methods reach it. Rows come ordered by sortOrder, with hidden moments excluded.
   */
  internal inner class GetVerseMomentsQuery<out T : Any>(
    public val momentVersionId: Int,
    public val momentBookChapterUsfm: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getVerseMoments, mapper) {
    /**
     * The text is fixed, so the statement carries an identifier the driver can cache it under.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1466643513, """SELECT * FROM verse_moments WHERE versionId = ? AND bookChapterUsfm = ? AND deleted = 0 ORDER BY sortOrder""",
        2) {
      bindLong(0, momentVersionId.toLong())
      bindString(1, momentBookChapterUsfm)
    }

    /**
     * Label shown when the query is printed.
     */
    override fun toString(): String = "BibleDatabase.sq:getVerseMoments"
  }

  /**
   * Computes the next free sortOrder among a chapter's visible moments; hidden rows do not count
   * toward the maximum.
   */
  internal inner class GetVerseMomentIndexQuery<out T : Any>(
    public val momentVersionId: Int,
    public val momentBookChapterUsfm: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getVerseMomentIndex, mapper) {
    /**
     * MAX over zero rows is NULL, and NULL + 1 stays NULL, so an empty chapter yields one row
     * holding NULL. The mapper reads that NULL as 0, the first index. With sortOrder
     * values 0, 1 and 4, the result is 5.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1947154950, """SELECT MAX(sortOrder) + 1 FROM verse_moments WHERE versionId = ? AND bookChapterUsfm = ? AND deleted = 0""",
        2) {
      bindLong(0, momentVersionId.toLong())
      bindString(1, momentBookChapterUsfm)
    }

    override fun toString(): String = "BibleDatabase.sq:getVerseMomentIndex"
  }

  /**
   * The language filter sits in the join condition, so only versions linked to that tag through
   * version_languages come back, ordered by orderIndex ascending.
   */
  internal inner class GetVersionsQuery<out T : Any>(
    public val languageTag: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getVersions, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1746653028, """SELECT v.* FROM versions AS v INNER JOIN version_languages vl ON (v.id = vl.versionId AND vl.languageTag = ?) ORDER BY v.orderIndex ASC""",
        1) {
      bindString(0, languageTag)
    }

    override fun toString(): String = "BibleDatabase.sq:getVersions"
  }

  /**
   * Holds the id collection that every execution binds.
   */
  internal inner class GetVersionsByIdsQuery<out T : Any>(
    public val versionIds: Collection<Int>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getVersionsByIds, mapper) {
    /**
     * The placeholder list is rebuilt on each execution, so it matches the collection's size at
     * that moment.
     */
    override fun execute(): SqlCursor {
      val versionIdsIndexes = createArguments(count = versionIds.size)
      // Passes null as the identifier because the statement text varies with that size.
      return driver.executeQuery(null, """SELECT v.* FROM versions AS v WHERE v.id IN $versionIdsIndexes ORDER BY v.orderIndex ASC""",
          versionIds.size) {
        versionIds.forEachIndexed { index, versionIds_ ->
          bindLong(index, versionIds_.toLong())
        }
      }
    }

    override fun toString(): String = "BibleDatabase.sq:getVersionsByIds"
  }

  /**
   * Runs a full-text match on version_search and returns the matching versions' columns only.
   */
  internal inner class FindVersionsQuery<out T : Any>(
    public val content: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(findVersions, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-2110298495, """SELECT v.* FROM versions v INNER JOIN version_search s ON (v.id = s.versionId AND s.content MATCH ?)""",
        1) {
      bindString(0, content)
    }

    override fun toString(): String = "BibleDatabase.sq:findVersions"
  }

  /**
   * Reads one version by id. The LEFT JOIN adds no columns to the result.
   */
  internal inner class GetVersionQuery<out T : Any>(
    public val versionId: Int,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getVersion, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(749080303, """SELECT v.* FROM versions AS v LEFT JOIN version_language_selections AS s ON (s.id = v.id) WHERE v.id = ?""", 1) {
      bindLong(0, versionId.toLong())
    }

    override fun toString(): String = "BibleDatabase.sq:getVersion"
  }

  /**
   * Holds the nullable downloadId that picks between the IS and = forms.
   */
  internal inner class GetVersionFromDownloadIdQuery<out T : Any>(
    public val downloadId: Long?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getVersionFromDownloadId, mapper) {
    override fun execute(): SqlCursor {
      // Recomputed on every execution from the stored downloadId. The template inserts only the
      // operator; the value is bound separately.
      val downloadId_ = if (downloadId == null) "IS" else "="
      return driver.executeQuery(null, """SELECT * FROM versions WHERE downloadId $downloadId_ ?""",
          1) {
        bindLong(0, downloadId)
      }
    }

    override fun toString(): String = "BibleDatabase.sq:getVersionFromDownloadId"
  }

  /**
   * Reads the downloadId column of one version.
   */
  internal inner class GetVersionDownloadIdQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getVersionDownloadId, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1999889390, """SELECT downloadId FROM versions WHERE id = ?""",
        1) {
      bindLong(0, id.toLong())
    }

    override fun toString(): String = "BibleDatabase.sq:getVersionDownloadId"
  }

  /**
   * Holds the nullable tag that picks between the IS and = forms.
   */
  internal inner class GetLocaleByTagQuery<out T : Any>(
    public val languageTag: String?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getLocaleByTag, mapper) {
    override fun execute(): SqlCursor {
      // Inserts only IS or =; the tag itself is always bound as a parameter.
      val languageTag_ = if (languageTag == null) "IS" else "="
      return driver.executeQuery(null, """SELECT * FROM configuration_default_versions WHERE languageTag $languageTag_ ? ORDER BY orderIndex""",
          1) {
        bindString(0, languageTag)
      }
    }

    override fun toString(): String = "BibleDatabase.sq:getLocaleByTag"
  }

  /**
   * Holds the iso6391 codes, one bound string per element.
   */
  internal inner class GetLocalesBy6391TagsQuery<out T : Any>(
    public val iso6391: Collection<String>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getLocalesBy6391Tags, mapper) {
    override fun execute(): SqlCursor {
      // Built per execution, so its placeholder count always equals the number of bound codes.
      val iso6391Indexes = createArguments(count = iso6391.size)
      return driver.executeQuery(null, """SELECT * FROM configuration_default_versions WHERE iso6391 IN $iso6391Indexes ORDER BY orderIndex""",
          iso6391.size) {
        iso6391.forEachIndexed { index, iso6391_ ->
          bindString(index, iso6391_)
        }
      }
    }

    override fun toString(): String = "BibleDatabase.sq:getLocalesBy6391Tags"
  }

  /**
   * Holds the language tags, one bound string per element.
   */
  internal inner class GetLocalesByTagsQuery<out T : Any>(
    public val languageTag: Collection<String>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getLocalesByTags, mapper) {
    override fun execute(): SqlCursor {
      // Sized per execution to the tag collection, like the other IN lists in this class.
      val languageTagIndexes = createArguments(count = languageTag.size)
      return driver.executeQuery(null, """SELECT * FROM configuration_default_versions WHERE languageTag IN $languageTagIndexes ORDER BY orderIndex""",
          languageTag.size) {
        languageTag.forEachIndexed { index, languageTag_ ->
          bindString(index, languageTag_)
        }
      }
    }

    override fun toString(): String = "BibleDatabase.sq:getLocalesByTags"
  }

  /**
   * Runs a full-text match on language_search and joins the matching tags back to locale rows.
   */
  internal inner class FindLocalesQuery<out T : Any>(
    public val content: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(findLocales, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1466744653, """SELECT v.* FROM configuration_default_versions v INNER JOIN language_search s ON (v.languageTag = s.tag AND s.content MATCH ?)""",
        1) {
      bindString(0, content)
    }

    override fun toString(): String = "BibleDatabase.sq:findLocales"
  }
}
