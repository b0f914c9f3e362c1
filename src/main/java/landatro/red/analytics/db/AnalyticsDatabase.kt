/*
 * Entry point for the analytics database. invoke builds an instance from a driver plus the Events
 * column adapters, and getSchema returns the schema the driver uses to create the tables.
 */
package landatro.red.analytics.db

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import landatro.red.analytics.db.analytics.newInstance
import landatro.red.analytics.db.analytics.schema

public interface AnalyticsDatabase : Transacter {
  public val analyticsDatabaseQueries: AnalyticsDatabaseQueries

  public companion object {
    public operator fun invoke(
      driver: SqlDriver,
      eventsAdapter: Events.Adapter
    ): AnalyticsDatabase = AnalyticsDatabase::class.newInstance(driver, eventsAdapter)

    public fun getSchema(): SqlDriver.Schema = AnalyticsDatabase::class.schema
  }
}
