// AnalyticsDatabaseQueriesImpl: the queries of the events table, in the form SQLDelight generates
package landatro.red.analytics.db.analytics

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date
import landatro.red.analytics.CollectorType
import landatro.red.analytics.db.AnalyticsDatabaseQueries
import landatro.red.analytics.db.Events

internal class AnalyticsDatabaseQueriesImpl(
  private val database: AnalyticsDatabaseImpl,
  private val driver: SqlDriver
) : AnalyticsDatabaseQueries, TransacterImpl(driver) {
  internal val selectAllV1: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAllV2: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val count: MutableList<Query<*>> = copyOnWriteList()

  override fun <T : Any> selectAllV1(mapper: (
    id: Long,
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) -> T): Query<T> = Query(1172591400, selectAllV1, driver, "AnalyticsDatabase.sq", "selectAllV1",
      "SELECT * FROM events WHERE ctype != 'V2' ORDER BY id") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.eventsAdapter.ctypeAdapter.decode(cursor.getString(1)!!),
      database.eventsAdapter.createdAdapter.decode(cursor.getLong(2)!!),
      cursor.getBytes(3)!!
    )
  }

  override fun selectAllV1(): Query<Events> = selectAllV1 { id, ctype, created, message ->
    Events(
      id,
      ctype,
      created,
      message
    )
  }

  override fun <T : Any> selectAllV2(mapper: (
    id: Long,
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) -> T): Query<T> = Query(1172591401, selectAllV2, driver, "AnalyticsDatabase.sq", "selectAllV2",
      "SELECT * FROM events WHERE ctype = 'V2' ORDER BY id") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.eventsAdapter.ctypeAdapter.decode(cursor.getString(1)!!),
      database.eventsAdapter.createdAdapter.decode(cursor.getLong(2)!!),
      cursor.getBytes(3)!!
    )
  }

  override fun selectAllV2(): Query<Events> = selectAllV2 { id, ctype, created, message ->
    Events(
      id,
      ctype,
      created,
      message
    )
  }

  override fun <T : Any> selectAll(mapper: (
    id: Long,
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) -> T): Query<T> = Query(-1414203010, selectAll, driver, "AnalyticsDatabase.sq", "selectAll",
      "SELECT * FROM events ORDER BY id") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.eventsAdapter.ctypeAdapter.decode(cursor.getString(1)!!),
      database.eventsAdapter.createdAdapter.decode(cursor.getLong(2)!!),
      cursor.getBytes(3)!!
    )
  }

  override fun selectAll(): Query<Events> = selectAll { id, ctype, created, message ->
    Events(
      id,
      ctype,
      created,
      message
    )
  }

  override fun count(): Query<Long> = Query(-1036934862, count, driver, "AnalyticsDatabase.sq",
      "count", "SELECT count(*) FROM events") { cursor ->
    cursor.getLong(0)!!
  }

  override fun add(
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) {
    driver.execute(-1563330342,
        """INSERT INTO events (ctype, created, message) VALUES (?, ?, ?)""", 3) {
      bindString(1, database.eventsAdapter.ctypeAdapter.encode(ctype))
      bindLong(2, database.eventsAdapter.createdAdapter.encode(created))
      bindBytes(3, message)
    }
    notifyQueries(-1563330342) {
      database.analyticsDatabaseQueries.selectAllV1 +
      database.analyticsDatabaseQueries.selectAllV2 +
      database.analyticsDatabaseQueries.selectAll +
      database.analyticsDatabaseQueries.count
    }
  }

  override fun deleteById(id: Long) {
    driver.execute(1806934219, """DELETE FROM events WHERE id = ?""", 1) {
      bindLong(1, id)
    }
    notifyQueries(1806934219) {
      database.analyticsDatabaseQueries.selectAllV1 +
      database.analyticsDatabaseQueries.selectAllV2 +
      database.analyticsDatabaseQueries.selectAll +
      database.analyticsDatabaseQueries.count
    }
  }

  override fun deleteByIds(ids: Collection<Long>) {
    val idsIndexes = createArguments(count = ids.size)
    driver.execute(null, """DELETE FROM events WHERE id IN $idsIndexes""", ids.size) {
      ids.forEachIndexed { index, ids_ ->
          bindLong(index + 1, ids_)
          }
    }
    notifyQueries(-1284640823) {
      database.analyticsDatabaseQueries.selectAllV1 +
      database.analyticsDatabaseQueries.selectAllV2 +
      database.analyticsDatabaseQueries.selectAll +
      database.analyticsDatabaseQueries.count
    }
  }
}
