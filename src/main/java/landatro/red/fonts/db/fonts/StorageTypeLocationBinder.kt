/*
 * Binds a storage location into slot 1 and the id, widened to Long, into slot 2 of a prepared
 * statement.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement
import red.platform.io.StorageTypeLocation

private class StorageTypeLocationBinder(
    private val storageTypeLocation: StorageTypeLocation?,
    private val id: Int,
    private val queries: FontsQueriesImpl
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    // The location is encoded to text by the font adapter, and a null location binds NULL without
    // calling the adapter.
    statement.bindString(1, storageTypeLocation?.let {
      queries.database.fontAdapter.storageTypeLocationAdapter.encode(it)
    })
    statement.bindLong(2, id.toLong())
  }
}
