/*
 * Fills the eleven parameters of a prepared statement with one font row's values when it is
 * invoked as a binder, and the order must match the statement's placeholders.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement
import red.platform.io.StorageTypeLocation

internal class AddOrReplaceFontBinder (
  private val id: Int?,
  private val displayName: String,
  private val fontFamily: String,
  private val otfFontSize: Int,
  private val ttfFontSize: Int,
  private val downloadable: Boolean,
  private val downloaded: Boolean,
  private val downloadId: Long,
  private val fileLocation: String,
  private val storageTypeLocation: StorageTypeLocation?,
  private val originalFileLocation: String,
  private val `impl`: FontsQueriesImpl,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    // A null id binds SQL NULL instead of a number.
    statement.bindLong(1, id?.toLong())
    statement.bindString(2, displayName)
    statement.bindString(3, fontFamily)
    statement.bindLong(4, otfFontSize.toLong())
    statement.bindLong(5, ttfFontSize.toLong())
    // Booleans are stored as integers, so true binds 1 and false binds 0.
    statement.bindLong(6, if (downloadable) 1L else 0L)
    statement.bindLong(7, if (downloaded) 1L else 0L)
    statement.bindLong(8, downloadId)
    statement.bindString(9, fileLocation)
    // The storage location is encoded to text through the database's font adapter. A null location
    // skips the adapter and binds NULL.
    statement.bindString(10, storageTypeLocation?.let { `impl`.database.fontAdapter.storageTypeLocationAdapter.encode(it) })
    statement.bindString(11, originalFileLocation)
  }
}
