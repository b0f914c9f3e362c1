/*
 * Declares the typed queries and writes over the fonts database: the font, font_set,
 * font_set_fonts and font_set_languages tables and the font_search full-text index. Most reads
 * come in pairs. One form takes a caller mapper that receives each row's columns and returns
 * Query<T>. The other returns the generated row type, such as Font or Font_set. A SQLDelight Query
 * runs its SQL only when executed and can notify listeners when the data changes. Because the
 * interface extends Transacter, callers can wrap several writes in one transaction.
 */
package landatro.red.fonts.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import red.platform.io.StorageTypeLocation
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

interface FontsQueries : Transacter {
  /**
   * The mapper gets the font columns in the order of the CREATE TABLE font statement. downloadable
   * and downloaded are stored as INTEGER 0 or 1, and storageTypeLocation as TEXT decoded through
   * the database's fontAdapter. All three filters are nullable, as are the font_set platform and
   * context columns.
   */
  fun <T : Any> getSuggestedFonts(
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
  ): Query<T>

  /**
   * Same query, with each row built as the generated Font instead of through a mapper.
   */
  fun getSuggestedFonts(
    context: FontSetContext?,
    platform: FontSetPlatform?,
    languageTag: String?
  ): Query<Font>

  fun <T : Any> getFont(
    id: Int,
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
  ): Query<T>

  fun getFont(id: Int): Query<Font>

  fun <T : Any> getDownloadedFonts(mapper: (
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
  ) -> T): Query<T>

  fun getDownloadedFonts(): Query<Font>

  /**
   * Yields bare Int values rather than rows, so it takes no mapper; getFontSetIds and getFontIds
   * work the same way.
   */
  fun getDownloadedFontIds(): Query<Int>

  fun <T : Any> getSystemFonts(mapper: (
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
  ) -> T): Query<T>

  fun getSystemFonts(): Query<Font>

  fun <T : Any> getSystemFontsInDir(path: String, mapper: (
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
  ) -> T): Query<T>

  fun getSystemFontsInDir(path: String): Query<Font>

  fun <T : Any> getFontsById(inId: Collection<Int>, mapper: (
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
  ) -> T): Query<T>

  fun getFontsById(inId: Collection<Int>): Query<Font>

  /**
   * The text is matched as a LIKE substring; an empty string matches every indexed font.
   */
  fun <T : Any> search(value: String, mapper: (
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
  ) -> T): Query<T>

  fun search(value: String): Query<Font>

  /**
   * The schema gives font_set_fonts an ON DELETE CASCADE key on font, so removing fonts can also
   * remove their set links. font_search has no key on font, so cascades do not reach it.
   */
  fun deleteFonts()

  fun deleteFont(id: Int)

  /**
   * font_search is an fts3 virtual table with no key on fontId, so the schema does not stop one
   * font from having several search rows.
   */
  fun addFontSearch(fontId: Int, content: String)

  fun deleteFontSearch()

  /**
   * Parameters follow the font column order. In SQLite a NULL written to an INTEGER PRIMARY KEY
   * column such as font.id is given a fresh row id, which is how a nullable id fits a NOT NULL
   * key.
   */
  fun addOrReplaceFont(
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
  )

  fun updateFontDownloaded(downloaded: Boolean, id: Int)

  fun updateFontFileLocation(fileLocation: String?, id: Int)

  fun updateDownloadId(downloadId: Long, id: Int)

  fun deleteDownloadId(id: Int)

  /**
   * The column has no default, so rows that existed before the version 3 migration read NULL until
   * this is called.
   */
  fun updateStorageTypeLocation(storageTypeLocation: StorageTypeLocation?, id: Int)

  fun updateOriginalFileLocation(originalFileLocation: String?, id: Int)

  /**
   * Font set mappers get id, platform and context as in font_set. font_setAdapter decodes the TEXT
   * columns with valueOf, which throws on any stored name that is not an enum constant.
   */
  fun <T : Any> getFontSets(mapper: (
    id: Int,
    platform: FontSetPlatform?,
    context: FontSetContext?
  ) -> T): Query<T>

  fun getFontSets(): Query<Font_set>

  fun <T : Any> getFontSetsByPlatformAndContext(
    platform: FontSetPlatform?,
    context: FontSetContext?,
    mapper: (
      id: Int,
      platform: FontSetPlatform?,
      context: FontSetContext?
    ) -> T
  ): Query<T>

  fun getFontSetsByPlatformAndContext(platform: FontSetPlatform?, context: FontSetContext?):
      Query<Font_set>

  fun <T : Any> getFontSet(
    languageTag: String?,
    platform: FontSetPlatform?,
    context: FontSetContext?,
    mapper: (
      id: Int,
      platform: FontSetPlatform?,
      context: FontSetContext?
    ) -> T
  ): Query<T>

  fun getFontSet(
    languageTag: String?,
    platform: FontSetPlatform?,
    context: FontSetContext?
  ): Query<Font_set>

  fun <T : Any> getFontSetById(id: Int, mapper: (
    id: Int,
    platform: FontSetPlatform?,
    context: FontSetContext?
  ) -> T): Query<T>

  fun getFontSetById(id: Int): Query<Font_set>

  /**
   * Both the filter and the mapped fontSetId are nullable because font_set_languages declares
   * fontSetId without NOT NULL.
   */
  fun <T : Any> getFontSetLanguages(inFontSetId: Int?, mapper: (
    fontSetId: Int?,
    languageTag: String?
  ) -> T): Query<T>

  fun getFontSetLanguages(inFontSetId: Int?): Query<Font_set_languages>

  fun getFontSetIds(): Query<Int>

  /**
   * Rows link one font to one set. The composite primary key allows one row per pair, and used is
   * an INTEGER defaulting to 0.
   */
  fun <T : Any> getFontSetFonts(fontSetId: Int, mapper: (
    fontSetId: Int,
    fontId: Int,
    used: Long
  ) -> T): Query<T>

  fun getFontSetFonts(fontSetId: Int): Query<Font_set_fonts>

  fun <T : Any> getFontSetFont(fontSetId: Int, fontId: Int, mapper: (
    fontSetId: Int,
    fontId: Int,
    used: Long
  ) -> T): Query<T>

  fun getFontSetFont(fontSetId: Int, fontId: Int): Query<Font_set_fonts>

  fun deleteFontSets()

  fun deleteFontSet(id: Int)

  fun getFontIds(): Query<Int>

  fun addOrReplaceFontSet(
    id: Int?,
    platform: FontSetPlatform?,
    context: FontSetContext?
  )

  fun addOrReplaceFontSetFont(
    fontSetId: Int,
    fontId: Int,
    used: Long
  )

  fun clearRecentFonts(fontSetId: Int)

  fun getRecentFonts(fontSetId: Int): Query<Font>

  fun <T : Any> getRecentFonts(fontSetId: Int, mapper: (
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
  ) -> T): Query<T>

  fun clearRecentFont(fontSetId: Int, fontId: Int)

  fun clearAllRecentFonts()

  fun addOrReplaceFontSetLanguage(fontSetId: Int?, languageTag: String?)

  fun deleteFontSetLanguages()

  fun deleteFontSetFonts()
}
