/*
 * Turns one eleven-column cursor row into a caller-chosen T by converting each column to its
 * Kotlin type and passing the results to a mapper lambda.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

import red.platform.io.StorageTypeLocation

/**
 * fontsQueries is used only to reach the database's storage location adapter, which decodes column
 * 9.
 */
internal class DownloadedFontsCursorMapper<T>(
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
     * A NULL in columns 0, 1 or 3–7 throws; columns 5 and 6 are true only when exactly 1, so a
     * stored 2 reads false.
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
