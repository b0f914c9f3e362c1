/*
 * Converts one cursor row into T: eleven columns are read by index, typed, and passed to the given
 * mapper in column order.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

import red.platform.io.StorageTypeLocation

/**
 * The fontsQueries reference exists only so column 9 can be decoded through the database's font
 * adapter.
 */
internal class FontCursorMapper<T>(
    private val mapper: (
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
    ) -> T,
    private val fontsQueries: FontsQueriesImpl
) : Function1<SqlCursor, T> {
    /**
     * Long columns narrow with toInt, which wraps values outside Int range; nullable columns 2, 8,
     * 9 and 10 pass NULL through, while 9 decodes only when present.
     */
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getLong(0)!!.toInt(),
        cursor.getString(1)!!,
        cursor.getString(2),
        cursor.getLong(3)!!.toInt(),
        cursor.getLong(4)!!.toInt(),
        cursor.getLong(5)!! == 1L,
        cursor.getLong(6)!! == 1L,
        cursor.getLong(7)!!,
        cursor.getString(8),
        cursor.getString(9)?.let { fontsQueries.database.fontAdapter.storageTypeLocationAdapter.decode(it) },
        cursor.getString(10)
    )
}
