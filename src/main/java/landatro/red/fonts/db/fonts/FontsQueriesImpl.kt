/*
 * Reads and writes the font catalog tables (font, font_search, font_set, font_set_fonts,
 * font_set_languages) through a SqlDelight SqlDriver, and keeps observed Query objects current.
 * Each read builds a Query whose cursor mapper turns a row into typed values, decoding stored
 * strings through the database's column adapters. Each read comes in two forms: one takes a
 * caller's mapper, and the other passes a mapper that builds the row data class. While a query has
 * listeners it sits in its per-kind list. Every write runs its statement and then passes to
 * notifyQueries the lists whose results it can change, so those queries re-run. Reads whose SQL
 * text depends on whether an argument is null are built at execution time with a null statement
 * identifier; fixed statements carry a numeric identifier that is also the key passed to
 * notifyQueries.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import red.platform.io.StorageTypeLocation
import landatro.red.fonts.db.Font
import landatro.red.fonts.db.Font_set
import landatro.red.fonts.db.Font_set_fonts
import landatro.red.fonts.db.Font_set_languages
import landatro.red.fonts.db.FontsQueries
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

/**
 * database is the owning FontsDatabaseImpl, used for its column adapters and to reach the listener
 * lists through database.fontsQueries; driver runs every statement. Extending TransacterImpl
 * supplies notifyQueries and createArguments. It also means a notification raised inside a
 * transaction is held until that transaction finishes instead of firing at once.
 */
internal class FontsQueriesImpl(
  internal val database: FontsDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), FontsQueries {
  /**
   * Each list holds the live queries of one read kind; Query adds itself when it gains a listener
   * and removes itself when the last one goes. The write methods below hand these lists to
   * notifyQueries. A copy-on-write list lets notification iterate while listeners are added or
   * removed on another thread.
   */
  internal val search: MutableList<Query<*>> = copyOnWriteList()

  internal val getSuggestedFonts: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontIds: MutableList<Query<*>> = copyOnWriteList()

  internal val getFont: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontsById: MutableList<Query<*>> = copyOnWriteList()

  internal val getDownloadedFonts: MutableList<Query<*>> = copyOnWriteList()

  internal val getDownloadedFontIds: MutableList<Query<*>> = copyOnWriteList()

  internal val getSystemFonts: MutableList<Query<*>> = copyOnWriteList()

  internal val getSystemFontsInDir: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontSets: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontSetById: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontSetsByPlatformAndContext: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontSet: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontSetIds: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontSetFonts: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontSetFont: MutableList<Query<*>> = copyOnWriteList()

  internal val getRecentFonts: MutableList<Query<*>> = copyOnWriteList()

  internal val getFontSetLanguages: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Positions 0 to 10 follow the font table's column order, because the query selects f.*, so
   * reordering the table's columns would shift every value here. A boolean column reads as true
   * only when it holds exactly 1, so a stored 2 reads as false. The non-null assertions throw
   * NullPointerException if id, displayName, either size, either flag or downloadId is NULL.
   */
  override fun <T : Any> search(value: String, mapper: (
    id: Int,
    displayName: String,
    fontFamily: String?,
    otfFontSize: Int,
    ttfFontSize: Int,
    downloadable: Boolean,
    downloaded: Boolean,
    downloadId: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ) -> T): Query<T> = SearchQuery(value) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9)?.let { database.fontAdapter.storageTypeLocationAdapter.decode(it) },
      cursor.getString(10)
    )
  }

  /**
   * Uses the same row mapping but builds a Font from the eleven values, in column order.
   */
  override fun search(value: String): Query<Font> = search(value) { id, displayName, fontFamily,
      otfFontSize, ttfFontSize, downloadable, downloaded, downloadId, fileLocation,
      storageTypeLocation, originalFileLocation ->
    Font(
      id,
      displayName,
      fontFamily,
      otfFontSize,
      ttfFontSize,
      downloadable,
      downloaded,
      downloadId,
      fileLocation,
      storageTypeLocation,
      originalFileLocation
    )
  }

  /**
   * Same column layout as search. The three filters are captured by GetSuggestedFontsQuery and
   * bound only when it executes, so a re-run after a notification uses the same arguments.
   */
  override fun <T : Any> getSuggestedFonts(
    context: FontSetContext?,
    platform: FontSetPlatform?,
    languageTag: String?,
    mapper: (
      id: Int,
      displayName: String,
      fontFamily: String?,
      otfFontSize: Int,
      ttfFontSize: Int,
      downloadable: Boolean,
      downloaded: Boolean,
      downloadId: Long,
      fileLocation: String?,
      storageTypeLocation: StorageTypeLocation?,
      originalFileLocation: String?
    ) -> T
  ): Query<T> = GetSuggestedFontsQuery(context, platform, languageTag) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9)?.let { database.fontAdapter.storageTypeLocationAdapter.decode(it) },
      cursor.getString(10)
    )
  }

  override fun getSuggestedFonts(
    context: FontSetContext?,
    platform: FontSetPlatform?,
    languageTag: String?
  ): Query<Font> = getSuggestedFonts(context, platform, languageTag) { id, displayName, fontFamily,
      otfFontSize, ttfFontSize, downloadable, downloaded, downloadId, fileLocation,
      storageTypeLocation, originalFileLocation ->
    Font(
      id,
      displayName,
      fontFamily,
      otfFontSize,
      ttfFontSize,
      downloadable,
      downloaded,
      downloadId,
      fileLocation,
      storageTypeLocation,
      originalFileLocation
    )
  }

  /**
   * Fixed SQL, so the Query factory gets the statement identifier, the getFontIds listener list
   * and the label. Ids are read as Long and narrowed to Int. Every id is returned, including the
   * negative ones that getSystemFonts selects.
   */
  override fun getFontIds(): Query<Int> = Query(-1_186_987_611, getFontIds, driver, "Fonts.sq",
      "getFontIds", "SELECT id FROM font") { cursor ->
    cursor.getLong(0)!!.toInt()
  }

  /**
   * Looks up rows by id through GetFontQuery; a missing id gives an empty result, not an error
   * when the query is built.
   */
  override fun <T : Any> getFont(id: Int, mapper: (
    id: Int,
    displayName: String,
    fontFamily: String?,
    otfFontSize: Int,
    ttfFontSize: Int,
    downloadable: Boolean,
    downloaded: Boolean,
    downloadId: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ) -> T): Query<T> = GetFontQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9)?.let { database.fontAdapter.storageTypeLocationAdapter.decode(it) },
      cursor.getString(10)
    )
  }

  /**
   * The mapper's parameter is named id_ so it does not shadow the id argument; the Font gets the
   * id read from the row.
   */
  override fun getFont(id: Int): Query<Font> = getFont(id) { id_, displayName, fontFamily,
      otfFontSize, ttfFontSize, downloadable, downloaded, downloadId, fileLocation,
      storageTypeLocation, originalFileLocation ->
    Font(
      id_,
      displayName,
      fontFamily,
      otfFontSize,
      ttfFontSize,
      downloadable,
      downloaded,
      downloadId,
      fileLocation,
      storageTypeLocation,
      originalFileLocation
    )
  }

  /**
   * Passes the collection to GetFontsByIdQuery, which sizes its placeholder list from it each time
   * it executes.
   */
  override fun <T : Any> getFontsById(inId: Collection<Int>, mapper: (
    id: Int,
    displayName: String,
    fontFamily: String?,
    otfFontSize: Int,
    ttfFontSize: Int,
    downloadable: Boolean,
    downloaded: Boolean,
    downloadId: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ) -> T): Query<T> = GetFontsByIdQuery(inId) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9)?.let { database.fontAdapter.storageTypeLocationAdapter.decode(it) },
      cursor.getString(10)
    )
  }

  override fun getFontsById(inId: Collection<Int>): Query<Font> = getFontsById(inId) { id,
      displayName, fontFamily, otfFontSize, ttfFontSize, downloadable, downloaded, downloadId,
      fileLocation, storageTypeLocation, originalFileLocation ->
    Font(
      id,
      displayName,
      fontFamily,
      otfFontSize,
      ttfFontSize,
      downloadable,
      downloaded,
      downloadId,
      fileLocation,
      storageTypeLocation,
      originalFileLocation
    )
  }

  /**
   * Filters on downloaded = 1, the same value that addOrReplaceFont and updateFontDownloaded write
   * for true.
   */
  override fun <T : Any> getDownloadedFonts(mapper: (
    id: Int,
    displayName: String,
    fontFamily: String?,
    otfFontSize: Int,
    ttfFontSize: Int,
    downloadable: Boolean,
    downloaded: Boolean,
    downloadId: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ) -> T): Query<T> = Query(1_570_743_513, getDownloadedFonts, driver, "Fonts.sq",
      "getDownloadedFonts", "SELECT * FROM font WHERE downloaded = 1") { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9)?.let { database.fontAdapter.storageTypeLocationAdapter.decode(it) },
      cursor.getString(10)
    )
  }

  override fun getDownloadedFonts(): Query<Font> = getDownloadedFonts { id, displayName,
      fontFamily, otfFontSize, ttfFontSize, downloadable, downloaded, downloadId, fileLocation,
      storageTypeLocation, originalFileLocation ->
    Font(
      id,
      displayName,
      fontFamily,
      otfFontSize,
      ttfFontSize,
      downloadable,
      downloaded,
      downloadId,
      fileLocation,
      storageTypeLocation,
      originalFileLocation
    )
  }

  /**
   * Id-only variant of getDownloadedFonts with its own listener list; every font write in this
   * class also notifies it.
   */
  override fun getDownloadedFontIds(): Query<Int> = Query(1_950_957_950, getDownloadedFontIds,
      driver, "Fonts.sq", "getDownloadedFontIds",
      "SELECT f.id FROM font f WHERE downloaded = 1") { cursor ->
    cursor.getLong(0)!!.toInt()
  }

  /**
   * Selects rows whose id is below zero. getSuggestedFonts joins only ids above zero, so these
   * rows never appear as suggestions, and a row with id 0 appears in neither query.
   */
  override fun <T : Any> getSystemFonts(mapper: (
    id: Int,
    displayName: String,
    fontFamily: String?,
    otfFontSize: Int,
    ttfFontSize: Int,
    downloadable: Boolean,
    downloaded: Boolean,
    downloadId: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ) -> T): Query<T> = Query(109_209_809, getSystemFonts, driver, "Fonts.sq", "getSystemFonts",
      "SELECT f.* FROM font f WHERE f.id < 0") { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9)?.let { database.fontAdapter.storageTypeLocationAdapter.decode(it) },
      cursor.getString(10)
    )
  }

  override fun getSystemFonts(): Query<Font> = getSystemFonts { id, displayName, fontFamily,
      otfFontSize, ttfFontSize, downloadable, downloaded, downloadId, fileLocation,
      storageTypeLocation, originalFileLocation ->
    Font(
      id,
      displayName,
      fontFamily,
      otfFontSize,
      ttfFontSize,
      downloadable,
      downloaded,
      downloadId,
      fileLocation,
      storageTypeLocation,
      originalFileLocation
    )
  }

  /**
   * The path is kept by GetSystemFontsInDirQuery and matched as a text prefix against both
   * location columns when the query executes.
   */
  override fun <T : Any> getSystemFontsInDir(path: String, mapper: (
    id: Int,
    displayName: String,
    fontFamily: String?,
    otfFontSize: Int,
    ttfFontSize: Int,
    downloadable: Boolean,
    downloaded: Boolean,
    downloadId: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ) -> T): Query<T> = GetSystemFontsInDirQuery(path) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9)?.let { database.fontAdapter.storageTypeLocationAdapter.decode(it) },
      cursor.getString(10)
    )
  }

  override fun getSystemFontsInDir(path: String): Query<Font> = getSystemFontsInDir(path) { id,
      displayName, fontFamily, otfFontSize, ttfFontSize, downloadable, downloaded, downloadId,
      fileLocation, storageTypeLocation, originalFileLocation ->
    Font(
      id,
      displayName,
      fontFamily,
      otfFontSize,
      ttfFontSize,
      downloadable,
      downloaded,
      downloadId,
      fileLocation,
      storageTypeLocation,
      originalFileLocation
    )
  }

  /**
   * Font set rows have three columns: id, then platform and context stored as strings and decoded
   * through font_setAdapter. A NULL column maps to null instead of failing.
   */
  override fun <T : Any> getFontSets(mapper: (
    id: Int,
    platform: FontSetPlatform?,
    context: FontSetContext?
  ) -> T): Query<T> = Query(1_858_388_740, getFontSets, driver, "Fonts.sq", "getFontSets", "SELECT * FROM font_set") { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)?.let { database.font_setAdapter.platformAdapter.decode(it) },
      cursor.getString(2)?.let { database.font_setAdapter.contextAdapter.decode(it) }
    )
  }

  override fun getFontSets(): Query<Font_set> = getFontSets { id, platform, context ->
    Font_set(
      id,
      platform,
      context
    )
  }

  /**
   * Same decoding as getFontSets, filtered to one id by GetFontSetByIdQuery.
   */
  override fun <T : Any> getFontSetById(id: Int, mapper: (
    id: Int,
    platform: FontSetPlatform?,
    context: FontSetContext?
  ) -> T): Query<T> = GetFontSetByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)?.let { database.font_setAdapter.platformAdapter.decode(it) },
      cursor.getString(2)?.let { database.font_setAdapter.contextAdapter.decode(it) }
    )
  }

  override fun getFontSetById(id: Int): Query<Font_set> = getFontSetById(id) { id_, platform,
      context ->
    Font_set(
      id_,
      platform,
      context
    )
  }

  /**
   * The parameter order is platform then context, while getSuggestedFonts takes context first.
   * Each query class binds its values in the order its own SQL text needs.
   */
  override fun <T : Any> getFontSetsByPlatformAndContext(
    platform: FontSetPlatform?,
    context: FontSetContext?,
    mapper: (
      id: Int,
      platform: FontSetPlatform?,
      context: FontSetContext?
    ) -> T
  ): Query<T> = GetFontSetsByPlatformAndContextQuery(platform, context) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)?.let { database.font_setAdapter.platformAdapter.decode(it) },
      cursor.getString(2)?.let { database.font_setAdapter.contextAdapter.decode(it) }
    )
  }

  override fun getFontSetsByPlatformAndContext(platform: FontSetPlatform?, context: FontSetContext?):
      Query<Font_set> = getFontSetsByPlatformAndContext(platform, context) { id, platform_,
      context_ ->
    Font_set(
      id,
      platform_,
      context_
    )
  }

  /**
   * Returns the font sets whose platform and context match and that have a language row for
   * languageTag. Each joined language row yields one result row.
   */
  override fun <T : Any> getFontSet(
    languageTag: String?,
    platform: FontSetPlatform?,
    context: FontSetContext?,
    mapper: (
      id: Int,
      platform: FontSetPlatform?,
      context: FontSetContext?
    ) -> T
  ): Query<T> = GetFontSetQuery(languageTag, platform, context) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)?.let { database.font_setAdapter.platformAdapter.decode(it) },
      cursor.getString(2)?.let { database.font_setAdapter.contextAdapter.decode(it) }
    )
  }

  override fun getFontSet(
    languageTag: String?,
    platform: FontSetPlatform?,
    context: FontSetContext?
  ): Query<Font_set> = getFontSet(languageTag, platform, context) { id, platform_, context_ ->
    Font_set(
      id,
      platform_,
      context_
    )
  }

  /**
   * All font set ids; refreshed whenever a font set is added, replaced or deleted.
   */
  override fun getFontSetIds(): Query<Int> = Query(-794_853_143, getFontSetIds, driver, "Fonts.sq", "getFontSetIds", "SELECT id FROM font_set") { cursor ->
    cursor.getLong(0)!!.toInt()
  }

  /**
   * font_set_fonts rows are (fontSetId, fontId, used), with used read as a raw Long and not
   * converted.
   */
  override fun <T : Any> getFontSetFonts(fontSetId: Int, mapper: (
    fontSetId: Int,
    fontId: Int,
    used: Long
  ) -> T): Query<T> = GetFontSetFontsQuery(fontSetId) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getLong(1)!!.toInt(),
      cursor.getLong(2)!!
    )
  }

  override fun getFontSetFonts(fontSetId: Int): Query<Font_set_fonts> = getFontSetFonts(fontSetId)
      { fontSetId_, fontId, used ->
    Font_set_fonts(
      fontSetId_,
      fontId,
      used
    )
  }

  /**
   * Narrows to one set and font pair; the result is empty when the font is not linked to that set.
   */
  override fun <T : Any> getFontSetFont(
    fontSetId: Int,
    fontId: Int,
    mapper: (
      fontSetId: Int,
      fontId: Int,
      used: Long
    ) -> T
  ): Query<T> = GetFontSetFontQuery(fontSetId, fontId) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getLong(1)!!.toInt(),
      cursor.getLong(2)!!
    )
  }

  override fun getFontSetFont(fontSetId: Int, fontId: Int): Query<Font_set_fonts> =
      getFontSetFont(fontSetId, fontId) { fontSetId_, fontId_, used ->
    Font_set_fonts(
      fontSetId_,
      fontId_,
      used
    )
  }

  /**
   * Returns at most ten fonts of one set whose used value is above zero, highest used first;
   * GetRecentFontsQuery holds the SQL.
   */
  override fun <T : Any> getRecentFonts(fontSetId: Int, mapper: (
    id: Int,
    displayName: String,
    fontFamily: String?,
    otfFontSize: Int,
    ttfFontSize: Int,
    downloadable: Boolean,
    downloaded: Boolean,
    downloadId: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ) -> T): Query<T> = GetRecentFontsQuery(fontSetId) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9)?.let { database.fontAdapter.storageTypeLocationAdapter.decode(it) },
      cursor.getString(10)
    )
  }

  override fun getRecentFonts(fontSetId: Int): Query<Font> = getRecentFonts(fontSetId) { id,
      displayName, fontFamily, otfFontSize, ttfFontSize, downloadable, downloaded, downloadId,
      fileLocation, storageTypeLocation, originalFileLocation ->
    Font(
      id,
      displayName,
      fontFamily,
      otfFontSize,
      ttfFontSize,
      downloadable,
      downloaded,
      downloadId,
      fileLocation,
      storageTypeLocation,
      originalFileLocation
    )
  }

  /**
   * fontSetId is nullable both as the filter and in results. Passing null selects the language
   * rows whose fontSetId is NULL, not every row.
   */
  override fun <T : Any> getFontSetLanguages(inFontSetId: Int?, mapper: (
    fontSetId: Int?,
    languageTag: String?
  ) -> T): Query<T> = GetFontSetLanguagesQuery(inFontSetId) { cursor ->
    mapper(
      cursor.getLong(0)?.toInt(),
      cursor.getString(1)
    )
  }

  override fun getFontSetLanguages(inFontSetId: Int?): Query<Font_set_languages> =
      getFontSetLanguages(inFontSetId) { fontSetId, languageTag ->
    Font_set_languages(
      fontSetId,
      languageTag
    )
  }

  /**
   * Adds one searchable text row for a font. search finds fonts only through these rows, so a font
   * with no row here is never returned by search.
   */
  override fun addFontSearch(fontId: Int, content: String) {
    // Two placeholders, bound in order: the font id, then the content.
    driver.execute(-477_593_818, """INSERT INTO font_search (fontId, content) VALUES (?, ?)""", 2) {
          bindLong(1, fontId.toLong())
          bindString(2, content)
        }
    // Only search reads font_search, so it is the only list notified.
    notifyQueries(-477_593_818) { database.fontsQueries.search }
  }

  /**
   * Empties font_search completely. Font rows stay, but search returns nothing until rows are
   * added again.
   */
  override fun deleteFontSearch() {
    driver.execute(-728_843_436, """DELETE FROM font_search""", 0)
    notifyQueries(-728_843_436) { database.fontsQueries.search }
  }

  /**
   * Writes all eleven font columns in one statement, in the same order the read mappers use.
   */
  override fun addOrReplaceFont(
    id: Int?,
    displayName: String,
    fontFamily: String?,
    otfFontSize: Int,
    ttfFontSize: Int,
    downloadable: Boolean,
    downloaded: Boolean,
    downloadId: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ) {
    // SQLite's OR REPLACE deletes any existing row that conflicts on a unique constraint before it
    // inserts, so this statement both creates and overwrites fonts.
    driver.execute(-1_291_720_559, """
        |INSERT OR REPLACE INTO font (id, displayName, fontFamily, otfFontSize, ttfFontSize, downloadable, downloaded, downloadId, fileLocation, storageTypeLocation, originalFileLocation)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          // A null id binds SQL NULL.
          bindLong(1, id?.toLong())
          bindString(2, displayName)
          bindString(3, fontFamily)
          bindLong(4, otfFontSize.toLong())
          bindLong(5, ttfFontSize.toLong())
          // Booleans are stored as 1 or 0, which matches the == 1L test on read.
          bindLong(6, if (downloadable) 1L else 0L)
          bindLong(7, if (downloaded) 1L else 0L)
          bindLong(8, downloadId)
          bindString(9, fileLocation)
          // A null location stays NULL; otherwise the adapter's encoded string is stored, and the
          // adapter's decode must reverse it on read.
          bindString(10,
              storageTypeLocation?.let { database.fontAdapter.storageTypeLocationAdapter.encode(it) })
          bindString(11, originalFileLocation)
        }
    // Every query that reads the font table is notified, since any column may have changed. The
    // font-set link queries are not in this list.
    notifyQueries(-1_291_720_559) { database.fontsQueries.getSystemFontsInDir +
        database.fontsQueries.getFontIds + database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getSystemFonts +
        database.fontsQueries.getDownloadedFonts + database.fontsQueries.search +
        database.fontsQueries.getFontsById + database.fontsQueries.getDownloadedFontIds +
        database.fontsQueries.getFont }
  }

  /**
   * Sets the downloaded flag for one id. If no row has that id, nothing changes, but listeners are
   * still notified.
   */
  override fun updateFontDownloaded(downloaded: Boolean, id: Int) {
    driver.execute(-1_572_906_639, """UPDATE font SET downloaded = ? WHERE id = ?""", 2) {
          bindLong(1, if (downloaded) 1L else 0L)
          bindLong(2, id.toLong())
        }
    // Same ten font-reading lists as addOrReplaceFont. Of these, getDownloadedFonts and
    // getDownloadedFontIds are the ones whose membership this change can alter.
    notifyQueries(-1_572_906_639) { database.fontsQueries.getSystemFontsInDir +
        database.fontsQueries.getFontIds + database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getSystemFonts +
        database.fontsQueries.getDownloadedFonts + database.fontsQueries.search +
        database.fontsQueries.getFontsById + database.fontsQueries.getDownloadedFontIds +
        database.fontsQueries.getFont }
  }

  /**
   * Sets the file location, or clears it with null. This can change which fonts
   * getSystemFontsInDir matches.
   */
  override fun updateFontFileLocation(fileLocation: String?, id: Int) {
    driver.execute(-211_363_557, """UPDATE font SET fileLocation = ? WHERE id = ?""", 2) {
          bindString(1, fileLocation)
          bindLong(2, id.toLong())
        }
    notifyQueries(-211_363_557) { database.fontsQueries.getSystemFontsInDir +
        database.fontsQueries.getFontIds + database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getSystemFonts +
        database.fontsQueries.getDownloadedFonts + database.fontsQueries.search +
        database.fontsQueries.getFontsById + database.fontsQueries.getDownloadedFontIds +
        database.fontsQueries.getFont }
  }

  /**
   * Stores the adapter-encoded storage location, or NULL for null, the same way addOrReplaceFont
   * does.
   */
  override fun updateStorageTypeLocation(storageTypeLocation: StorageTypeLocation?, id: Int) {
    driver.execute(564_700_015, """UPDATE font SET storageTypeLocation = ? WHERE id = ?""", 2) {
          bindString(1,
              storageTypeLocation?.let { database.fontAdapter.storageTypeLocationAdapter.encode(it) })
          bindLong(2, id.toLong())
        }
    notifyQueries(564_700_015) { database.fontsQueries.getSystemFontsInDir +
        database.fontsQueries.getFontIds + database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getSystemFonts +
        database.fontsQueries.getDownloadedFonts + database.fontsQueries.search +
        database.fontsQueries.getFontsById + database.fontsQueries.getDownloadedFontIds +
        database.fontsQueries.getFont }
  }

  /**
   * Writes a new downloadId for one font; the same ten font-reading lists are refreshed.
   */
  override fun updateDownloadId(downloadId: Long, id: Int) {
    driver.execute(-1_898_329_634, """UPDATE font SET downloadId = ? WHERE id = ?""", 2) {
          bindLong(1, downloadId)
          bindLong(2, id.toLong())
        }
    notifyQueries(-1_898_329_634) { database.fontsQueries.getSystemFontsInDir +
        database.fontsQueries.getFontIds + database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getSystemFonts +
        database.fontsQueries.getDownloadedFonts + database.fontsQueries.search +
        database.fontsQueries.getFontsById + database.fontsQueries.getDownloadedFontIds +
        database.fontsQueries.getFont }
  }

  /**
   * Resets downloadId to 0 rather than NULL. The read mappers assert that column 7 is non-null, so
   * 0 keeps the row readable.
   */
  override fun deleteDownloadId(id: Int) {
    driver.execute(-2_135_497_664, """UPDATE font SET downloadId = 0 WHERE id = ?""", 1) {
          bindLong(1, id.toLong())
        }
    notifyQueries(-2_135_497_664) { database.fontsQueries.getSystemFontsInDir +
        database.fontsQueries.getFontIds + database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getSystemFonts +
        database.fontsQueries.getDownloadedFonts + database.fontsQueries.search +
        database.fontsQueries.getFontsById + database.fontsQueries.getDownloadedFontIds +
        database.fontsQueries.getFont }
  }

  /**
   * originalFileLocation is the second column that getSystemFontsInDir matches against, so
   * clearing or changing it can move a font in or out of that result.
   */
  override fun updateOriginalFileLocation(originalFileLocation: String?, id: Int) {
    driver.execute(-190_267_875, """UPDATE font SET originalFileLocation = ? WHERE id = ?""", 2) {
          bindString(1, originalFileLocation)
          bindLong(2, id.toLong())
        }
    notifyQueries(-190_267_875) { database.fontsQueries.getSystemFontsInDir +
        database.fontsQueries.getFontIds + database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getSystemFonts +
        database.fontsQueries.getDownloadedFonts + database.fontsQueries.search +
        database.fontsQueries.getFontsById + database.fontsQueries.getDownloadedFontIds +
        database.fontsQueries.getFont }
  }

  /**
   * Removes one font row by id.
   */
  override fun deleteFont(id: Int) {
    driver.execute(221_282_956, """DELETE FROM font WHERE id = ?""", 1) {
          bindLong(1, id.toLong())
        }
    // Unlike the single-column updates, this also notifies getFontSetFonts and getFontSetFont, so
    // link views re-run after a font disappears.
    notifyQueries(221_282_956) { database.fontsQueries.getSystemFontsInDir +
        database.fontsQueries.getFontIds + database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getSystemFonts +
        database.fontsQueries.getFontSetFonts + database.fontsQueries.getFontSetFont +
        database.fontsQueries.getDownloadedFonts + database.fontsQueries.search +
        database.fontsQueries.getFontsById + database.fontsQueries.getDownloadedFontIds +
        database.fontsQueries.getFont }
  }

  /**
   * Creates or overwrites a font set row. Platform and context are encoded through
   * font_setAdapter, and null binds NULL.
   */
  override fun addOrReplaceFontSet(
    id: Int?,
    platform: FontSetPlatform?,
    context: FontSetContext?
  ) {
    driver.execute(1_259_882_001, """
        |INSERT OR REPLACE INTO font_set (id, platform, context)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(1, id?.toLong())
          bindString(2, platform?.let { database.font_setAdapter.platformAdapter.encode(it) })
          bindString(3, context?.let { database.font_setAdapter.contextAdapter.encode(it) })
        }
    // Notifies the font-set readers and getSuggestedFonts, which joins on font_set's context and
    // platform. getRecentFonts and the link queries are not refreshed by this write.
    notifyQueries(1_259_882_001) { database.fontsQueries.getFontSet +
        database.fontsQueries.getFontSetIds +
        database.fontsQueries.getFontSetsByPlatformAndContext +
        database.fontsQueries.getSuggestedFonts + database.fontsQueries.getFontSetById +
        database.fontsQueries.getFontSets }
  }

  /**
   * Deleting a set refreshes the same readers as addOrReplaceFontSet. It also refreshes
   * getRecentFonts, getFontSetLanguages, getFontSetFonts and getFontSetFont.
   */
  override fun deleteFontSet(id: Int) {
    driver.execute(-534_174_154, """DELETE FROM font_set WHERE id = ?""", 1) {
          bindLong(1, id.toLong())
        }
    notifyQueries(-534_174_154) { database.fontsQueries.getFontSet +
        database.fontsQueries.getFontSetIds +
        database.fontsQueries.getFontSetsByPlatformAndContext +
        database.fontsQueries.getSuggestedFonts + database.fontsQueries.getRecentFonts +
        database.fontsQueries.getFontSetLanguages + database.fontsQueries.getFontSetFonts +
        database.fontsQueries.getFontSetById + database.fontsQueries.getFontSetFont +
        database.fontsQueries.getFontSets }
  }

  /**
   * Links a font to a set and records its used value; getRecentFonts ranks by that value.
   */
  override fun addOrReplaceFontSetFont(fontSetId: Int, fontId: Int, used: Long) {
    driver.execute(-627_681_792, """INSERT OR REPLACE INTO font_set_fonts (fontSetId, fontId, used) VALUES (?, ?, ?)""", 3) {
          bindLong(1, fontSetId.toLong())
          bindLong(2, fontId.toLong())
          bindLong(3, used)
        }
    // Notifies the four queries that read font_set_fonts.
    notifyQueries(-627_681_792) { database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getFontSetFonts +
        database.fontsQueries.getFontSetFont }
  }

  /**
   * Setting used to 0 keeps the link but drops the font from getRecentFonts, which requires used >
   * 0.
   */
  override fun clearRecentFont(fontSetId: Int, fontId: Int) {
    driver.execute(-1_891_756_859, """UPDATE font_set_fonts SET used = 0 WHERE fontSetId = ? AND fontId = ?""", 2) {
          bindLong(1, fontSetId.toLong())
          bindLong(2, fontId.toLong())
        }
    notifyQueries(-1_891_756_859) { database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getFontSetFonts +
        database.fontsQueries.getFontSetFont }
  }

  /**
   * Resets every recent entry of one set; rows already at 0 or below are left out by the used > 0
   * filter.
   */
  override fun clearRecentFonts(fontSetId: Int) {
    driver.execute(1_485_079_630, """UPDATE font_set_fonts SET used = 0 WHERE used > 0 AND fontSetId = ?""", 1) {
          bindLong(1, fontSetId.toLong())
        }
    notifyQueries(1_485_079_630) { database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getFontSetFonts +
        database.fontsQueries.getFontSetFont }
  }

  /**
   * Same reset as clearRecentFonts, applied across all sets in one statement with no bound
   * arguments.
   */
  override fun clearAllRecentFonts() {
    driver.execute(-1_691_134_461, """UPDATE font_set_fonts SET used = 0 WHERE used > 0""", 0)
    notifyQueries(-1_691_134_461) { database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getFontSetFonts +
        database.fontsQueries.getFontSetFont }
  }

  /**
   * Adds a language tag to a set; both values may be null and bind NULL.
   */
  override fun addOrReplaceFontSetLanguage(fontSetId: Int?, languageTag: String?) {
    driver.execute(-441_803_639, """INSERT OR REPLACE INTO font_set_languages (fontSetId, languageTag) VALUES (?, ?)""", 2) {
          bindLong(1, fontSetId?.toLong())
          bindString(2, languageTag)
        }
    // Notifies getFontSet and getSuggestedFonts, which both join font_set_languages, plus the
    // direct reader getFontSetLanguages.
    notifyQueries(-441_803_639) { database.fontsQueries.getFontSet +
        database.fontsQueries.getSuggestedFonts + database.fontsQueries.getFontSetLanguages }
  }

  /**
   * Empties the font table and notifies the same lists as deleteFont.
   */
  override fun deleteFonts() {
    driver.execute(-1_730_162_841, """DELETE FROM font""", 0)
    notifyQueries(-1_730_162_841) { database.fontsQueries.getSystemFontsInDir +
        database.fontsQueries.getFontIds + database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getSystemFonts +
        database.fontsQueries.getFontSetFonts + database.fontsQueries.getFontSetFont +
        database.fontsQueries.getDownloadedFonts + database.fontsQueries.search +
        database.fontsQueries.getFontsById + database.fontsQueries.getDownloadedFontIds +
        database.fontsQueries.getFont }
  }

  /**
   * Empties font_set and notifies the same lists as deleteFontSet.
   */
  override fun deleteFontSets() {
    driver.execute(620_470_525, """DELETE FROM font_set""", 0)
    notifyQueries(620_470_525) { database.fontsQueries.getFontSet +
        database.fontsQueries.getFontSetIds +
        database.fontsQueries.getFontSetsByPlatformAndContext +
        database.fontsQueries.getSuggestedFonts + database.fontsQueries.getRecentFonts +
        database.fontsQueries.getFontSetLanguages + database.fontsQueries.getFontSetFonts +
        database.fontsQueries.getFontSetById + database.fontsQueries.getFontSetFont +
        database.fontsQueries.getFontSets }
  }

  /**
   * Empties font_set_languages. Afterwards getFontSet and getSuggestedFonts return nothing,
   * because both inner-join that table.
   */
  override fun deleteFontSetLanguages() {
    driver.execute(2_117_168_773, """DELETE FROM font_set_languages""", 0)
    notifyQueries(2_117_168_773) { database.fontsQueries.getFontSet +
        database.fontsQueries.getSuggestedFonts + database.fontsQueries.getFontSetLanguages }
  }

  /**
   * Empties font_set_fonts. getSuggestedFonts and getRecentFonts then return nothing, because both
   * inner-join it.
   */
  override fun deleteFontSetFonts() {
    driver.execute(164_813_166, """DELETE FROM font_set_fonts""", 0)
    notifyQueries(164_813_166) { database.fontsQueries.getSuggestedFonts +
        database.fontsQueries.getRecentFonts + database.fontsQueries.getFontSetFonts +
        database.fontsQueries.getFontSetFont }
  }

  /**
   * Query tied to the search listener list. value is kept so each re-execution binds the same
   * text.
   */
  internal inner class SearchQuery<out T : Any>(
    val value: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(search, mapper) {
    /**
     * Matches fonts whose font_search content contains value anywhere: the value sans becomes the
     * pattern %sans%. SQLite's LIKE ignores ASCII case by default. A font with several matching
     * content rows comes back once per row.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_795_848_346, """
    |SELECT f.* FROM font_search fs
    |    INNER JOIN font f ON (f.id = fs.fontId)
    |    WHERE fs.content LIKE ('%' || ? || '%')""".trimMargin(), 1) {
      bindString(1, value)
    }

    /**
     * Text form of the query, used for example in logs; the other query classes use the same
     * file:name form.
     */
    override fun toString(): String = "Fonts.sq:search"
  }

  /**
   * Suggests fonts linked to any font set that matches the given context and platform and also has
   * a language row for the tag.
   */
  internal inner class GetSuggestedFontsQuery<out T : Any>(
    val context: FontSetContext?,
    val platform: FontSetPlatform?,
    val languageTag: String?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getSuggestedFonts, mapper) {
    // "= NULL" never matches in SQL, so null arguments are compared with IS.
    override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT f.* FROM font f
    |    INNER JOIN font_set_fonts fsf ON (f.id = fsf.fontId AND f.id > 0)
    |    INNER JOIN font_set fs ON (fs.id = fsf.fontSetId AND fs.context ${if (context == null) "IS" else "="} ? AND fs.platform ${if (platform == null) "IS" else "="} ?)
    |    INNER JOIN font_set_languages fsl ON (fsl.fontSetId = fsf.fontSetId AND fsl.languageTag ${if (languageTag != null) "=" else "IS"} ?)
    """.trimMargin(), 3) {
      // Values are bound in placeholder order: context, platform, then languageTag. Example:
      // context null, platform set and languageTag "en" renders fs.context IS ?, fs.platform = ?
      // and fsl.languageTag = ?, binding NULL, the encoded platform and "en". The identifier is
      // null because the text has up to eight forms, so no single cached statement fits.
      bindString(1, context?.let { database.font_setAdapter.contextAdapter.encode(it) })
      bindString(2, platform?.let { database.font_setAdapter.platformAdapter.encode(it) })
      bindString(3, languageTag)
    }

    override fun toString(): String = "Fonts.sq:getSuggestedFonts"
  }

  /**
   * Keeps the id as inId and runs a one-placeholder lookup each time the query executes.
   */
  internal inner class GetFontQuery<out T : Any>(
    val inId: Int,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getFont, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(2_087_829_523,
        """SELECT * FROM font WHERE id = ?""", 1) {
      bindLong(1, inId.toLong())
    }

    override fun toString(): String = "Fonts.sq:getFont"
  }

  internal inner class GetFontsByIdQuery<out T : Any>(
    val inId: Collection<Int>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getFontsById, mapper) {
    /**
     * createArguments builds a parenthesised placeholder list sized to the collection, for example
     * (?, ?, ?) for three ids. Because the text changes with the size, no statement identifier is
     * given.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null,
        """SELECT * FROM font WHERE id IN ${createArguments(inId.size)}""", inId.size) {
      // Placeholders are 1-based, so the counter starts at 1 and follows the collection's
      // iteration order. A duplicate id is bound twice but its row still matches only once.
      var i = 1
      inId.forEach {
        bindLong(i, it.toLong())
        i++
      }
    }

    override fun toString(): String = "Fonts.sq:getFontsById"
  }

  /**
   * Query tied to the getSystemFontsInDir list; path is kept for every re-execution.
   */
  internal inner class GetSystemFontsInDirQuery<out T : Any>(
    val path: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getSystemFontsInDir, mapper) {
    /**
     * Each location column is tested as a prefix: path /fonts becomes the pattern /fonts%, which
     * matches /fonts/a.ttf. A row matches if either column does. Any % or _ inside path acts as a
     * LIKE wildcard.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1_684_327_721,
        """SELECT f.* FROM font f WHERE (f.fileLocation LIKE (? || '%')) OR (f.originalFileLocation LIKE (? || '%'))""",
        2) {
      // The same path fills both placeholders, one for each column.
      bindString(1, path)
      bindString(2, path)
    }

    override fun toString(): String = "Fonts.sq:getSystemFontsInDir"
  }

  /**
   * Selects the font set row with this id; an unknown id gives an empty result.
   */
  internal inner class GetFontSetByIdQuery<out T : Any>(
    val inId: Int,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getFontSetById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1_129_166_785,
        """SELECT fs.* FROM font_set fs WHERE id = ?""", 1) {
      bindLong(1, inId.toLong())
    }

    override fun toString(): String = "Fonts.sq:getFontSetById"
  }

  internal inner class GetFontSetsByPlatformAndContextQuery<out T : Any>(
    val inPlatform: FontSetPlatform?,
    val inContext: FontSetContext?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getFontSetsByPlatformAndContext, mapper) {
    /**
     * Each comparison switches to IS when its argument is null, so a null platform selects sets
     * with a NULL platform. Example: platform null and context set renders platform IS ? AND
     * context = ?. The text has four possible forms, so no identifier is given.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null,
        """SELECT * FROM font_set WHERE platform ${if (inPlatform == null) "IS" else "="} ? AND context ${if (inContext != null) "=" else "IS"} ?""",
        2) {
      // Bound in text order: platform first, then context.
      bindString(1, inPlatform?.let { database.font_setAdapter.platformAdapter.encode(it) })
      bindString(2, inContext?.let { database.font_setAdapter.contextAdapter.encode(it) })
    }

    override fun toString(): String = "Fonts.sq:getFontSetsByPlatformAndContext"
  }

  internal inner class GetFontSetQuery<out T : Any>(
    val inLanguageTag: String?,
    val inPlatform: FontSetPlatform?,
    val inContext: FontSetContext?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getFontSet, mapper) {
    /**
     * All conditions sit in the inner join's ON clause, so they act as filters. A set is returned
     * once for each of its language rows that matches.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT fs.* FROM font_set fs
    |    INNER JOIN font_set_languages fsl ON (fsl.languageTag ${if (inLanguageTag == null) "IS" else "="} ? AND fsl.fontSetId = fs.id AND fs.platform ${if (inPlatform == null) "IS" else "="} ? AND fs.context ${if (inContext != null) "=" else "IS"} ?)
    """.trimMargin(), 3) {
      // Bound in text order: language tag, platform, context.
      bindString(1, inLanguageTag)
      bindString(2, inPlatform?.let { database.font_setAdapter.platformAdapter.encode(it) })
      bindString(3, inContext?.let { database.font_setAdapter.contextAdapter.encode(it) })
    }

    override fun toString(): String = "Fonts.sq:getFontSet"
  }

  internal inner class GetFontSetFontsQuery<out T : Any>(
    val inFontSetId: Int,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getFontSetFonts, mapper) {
    /**
     * Returns every link row of one set, whatever its used value.
     */
    override fun execute(): SqlCursor = driver.executeQuery(647_864_309,
        """SELECT * FROM font_set_fonts WHERE fontSetId = ?""", 1) {
      bindLong(1, inFontSetId.toLong())
    }

    override fun toString(): String = "Fonts.sq:getFontSetFonts"
  }

  internal inner class GetFontSetFontQuery<out T : Any>(
    val inFontSetId: Int,
    val inFontId: Int,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getFontSetFont, mapper) {
    /**
     * Both ids are bound, in the order fontSetId then fontId.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_129_277_502,
        """SELECT * FROM font_set_fonts WHERE fontSetId = ? AND fontId = ?""", 2) {
      bindLong(1, inFontSetId.toLong())
      bindLong(2, inFontId.toLong())
    }

    override fun toString(): String = "Fonts.sq:getFontSetFont"
  }

  internal inner class GetRecentFontsQuery<out T : Any>(
    val fontSetId: Int,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getRecentFonts, mapper) {
    /**
     * Rows with used at 0 or below are left out, and the rest are sorted by used descending and
     * cut to ten. Example: links with used values 5, 0 and 9 give the font with 9 first, then the
     * font with 5.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-378_384_347, """
    |SELECT f.* FROM font f
    |    INNER JOIN font_set_fonts fsf ON (fsf.used > 0 AND fsf.fontSetId = ? AND fsf.fontId = f.id)
    |ORDER BY fsf.used DESC LIMIT 10""".trimMargin(), 1) {
      bindLong(1, fontSetId.toLong())
    }

    override fun toString(): String = "Fonts.sq:getRecentFonts"
  }

  internal inner class GetFontSetLanguagesQuery<out T : Any>(
    val inFontSetId: Int?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getFontSetLanguages, mapper) {
    /**
     * Renders fontSetId IS ? when inFontSetId is null and fontSetId = ? otherwise. The text
     * varies, so the identifier is null.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null,
        """SELECT * FROM font_set_languages WHERE fontSetId ${if (inFontSetId == null) "IS" else "="} ?""",
        1) {
      // bindLong with a null value binds SQL NULL, which pairs with the IS comparison above.
      bindLong(1, inFontSetId?.toLong())
    }

    override fun toString(): String = "Fonts.sq:getFontSetLanguages"
  }
}
