/*
 * Binds a version's sixteen fields to a prepared statement, turning each Int into a Long and each
 * Boolean into 1 or 0. The statement must list its placeholders in this same order.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class AddOrReplaceVersionBinder(
    private val id: Int?,
    private val languageTag: String,
    private val maxBuild: Int,
    private val minBuild: Int,
    private val downloadable: Boolean,
    private val redownloadable: Boolean,
    private val agreementVersion: Int?,
    private val name: String,
    private val abbreviation: String,
    private val audio: Int,
    private val userAgreementVersion: Int?,
    private val downloaded: Boolean,
    private val preferredAudioId: Int?,
    private val upgradable: Boolean,
    private val orderIndex: Int,
    private val downloadId: Long?
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
        // Nullable Ints such as id, agreementVersion, userAgreementVersion and preferredAudioId
        // bind as null longs when absent.
        stmt.bindLong(1, id?.toLong())
        stmt.bindString(2, languageTag)
        stmt.bindLong(3, maxBuild.toLong())
        stmt.bindLong(4, minBuild.toLong())
        stmt.bindLong(5, if (downloadable) 1L else 0L)
        stmt.bindLong(6, if (redownloadable) 1L else 0L)
        stmt.bindLong(7, agreementVersion?.toLong())
        stmt.bindString(8, name)
        stmt.bindString(9, abbreviation)
        stmt.bindLong(10, audio.toLong())
        stmt.bindLong(11, userAgreementVersion?.toLong())
        stmt.bindLong(12, if (downloaded) 1L else 0L)
        stmt.bindLong(13, preferredAudioId?.toLong())
        stmt.bindLong(14, if (upgradable) 1L else 0L)
        stmt.bindLong(15, orderIndex.toLong())
        // downloadId is already a nullable Long, so it is bound as it is.
        stmt.bindLong(16, downloadId)
        // orderIndex is bound again here, so the statement takes seventeen parameters. For
        // example, orderIndex 4 fills both position 15 and position 17.
        stmt.bindLong(17, orderIndex.toLong())
    }
}
