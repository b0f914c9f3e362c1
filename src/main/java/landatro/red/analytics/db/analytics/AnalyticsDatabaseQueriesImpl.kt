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

/**
 * Each select returns a Query built with one of the four listener lists below. Each write runs its
 * SQL through driver and then notifies every list in eventsQueries, so anything watching a select
 * or the count runs again after any insert or delete.
 */
internal class AnalyticsDatabaseQueriesImpl(
  private val database: AnalyticsDatabaseImpl,
  private val driver: SqlDriver
) : AnalyticsDatabaseQueries, TransacterImpl(driver) {
  /**
   * This list is handed to every Query that selectAllV1 builds, which is how notifyQueries reaches
   * those queries. The other three lists play the same role for their own selects.
   */
  internal val selectAllV1: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAllV2: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val count: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The V1/V2 split compares the stored ctype text with the literal 'V2'. It holds only while
   * ctypeAdapter.encode writes 'V2' for that collector type.
   */
  override fun <T : Any> selectAllV1(mapper: (
    id: Long,
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) -> T): Query<T> = events(1172591400, selectAllV1, "selectAllV1",
      "SELECT * FROM events WHERE ctype != 'V2' ORDER BY id", mapper)

  override fun selectAllV1(): Query<Events> = selectAllV1(::Events)

  override fun <T : Any> selectAllV2(mapper: (
    id: Long,
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) -> T): Query<T> = events(1172591401, selectAllV2, "selectAllV2",
      "SELECT * FROM events WHERE ctype = 'V2' ORDER BY id", mapper)

  override fun selectAllV2(): Query<Events> = selectAllV2(::Events)

  /**
   * Returns both kinds of rows in one list, in ascending id order, as the two filtered selects
   * also do.
   */
  override fun <T : Any> selectAll(mapper: (
    id: Long,
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) -> T): Query<T> = events(-1414203010, selectAll, "selectAll",
      "SELECT * FROM events ORDER BY id", mapper)

  override fun selectAll(): Query<Events> = selectAll(::Events)

  // Every select reads whole rows of events, decoded through the database's adapters
  private fun <T : Any> events(
    identifier: Int,
    queries: MutableList<Query<*>>,
    label: String,
    query: String,
    mapper: (Long, CollectorType, Date, ByteArray) -> T
  ): Query<T> = Query(identifier, queries, driver, "AnalyticsDatabase.sq", label, query) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.eventsAdapter.ctypeAdapter.decode(cursor.getString(1)!!),
      database.eventsAdapter.createdAdapter.decode(cursor.getLong(2)!!),
      cursor.getBytes(3)!!
    )
  }

  // The queries that a write to events changes
  private val eventsQueries: List<Query<*>>
    get() = selectAllV1 + selectAllV2 + selectAll + count

  /**
   * The count query has its own listener list, and that list is part of eventsQueries, so every
   * add or delete makes a watched count run again.
   */
  override fun count(): Query<Long> = Query(-1036934862, count, driver, "AnalyticsDatabase.sq",
      "count", "SELECT count(*) FROM events") { cursor ->
    cursor.getLong(0)!!
  }

  override fun add(
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) {
    // The id column is not bound here, so the table supplies it. ctype and created are written
    // through the same adapters that events() decodes them with, so a row reads back as the values
    // that were added.
    driver.execute(-1563330342,
        """INSERT INTO events (ctype, created, message) VALUES (?, ?, ?)""", 3) {
      bindString(1, database.eventsAdapter.ctypeAdapter.encode(ctype))
      bindLong(2, database.eventsAdapter.createdAdapter.encode(created))
      bindBytes(3, message)
    }
    // The notify identifier matches the statement identifier above, and the notify reaches all
    // four lists.
    notifyQueries(-1563330342) { eventsQueries }
  }

  override fun deleteById(id: Long) {
    driver.execute(1806934219, """DELETE FROM events WHERE id = ?""", 1) {
      bindLong(1, id)
    }
    notifyQueries(1806934219) { eventsQueries }
  }

  /**
   * createArguments builds one placeholder per id, for example 3 ids give "(?, ?, ?)", bound at
   * indexes 1 to 3. The statement passes a null identifier because its SQL text changes with the
   * number of ids.
   */
  override fun deleteByIds(ids: Collection<Long>) {
    val idsIndexes = createArguments(count = ids.size)
    driver.execute(null, """DELETE FROM events WHERE id IN $idsIndexes""", ids.size) {
      ids.forEachIndexed { index, ids_ ->
          bindLong(index + 1, ids_)
          }
    }
    // The notify uses a fixed identifier, unlike the null one passed to execute.
    notifyQueries(-1284640823) { eventsQueries }
  }
}
