/*
 * Binds a SqlDriver to the analytics database, exposing its events queries and a version-1 schema
 * whose create step builds the events table with an autoincrement id, a type tag, a creation time
 * and a binary message.
 */
package landatro.red.analytics.db.analytics

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import landatro.red.analytics.db.AnalyticsDatabase
import landatro.red.analytics.db.Events

internal class AnalyticsDatabaseImpl(
  driver: SqlDriver,
  internal val eventsAdapter: Events.Adapter
) : TransacterImpl(driver), AnalyticsDatabase {
  /**
   * The queries object gets this instance as its transacter and shares the same driver.
   */
  override val analyticsDatabaseQueries: AnalyticsDatabaseQueriesImpl =
      AnalyticsDatabaseQueriesImpl(this, driver)

  object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 1

    override fun create(driver: SqlDriver) {
      // A null identifier keeps the statement uncached, and zero means no bound parameters.
      driver.execute(null, """
          |CREATE TABLE events (
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    ctype TEXT NOT NULL,
          |    created INTEGER NOT NULL,
          |    message BLOB NOT NULL
          |)""".trimMargin(), 0)
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ) {
    }
  }
}
