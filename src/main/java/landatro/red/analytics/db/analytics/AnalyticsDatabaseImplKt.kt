/*
 * Extension members on the AnalyticsDatabase class object that return the schema and build the
 * internal implementation, so callers only touch the interface type.
 */
@file:JvmName("AnalyticsDatabaseImplKt")

package landatro.red.analytics.db.analytics

import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass
import landatro.red.analytics.db.AnalyticsDatabase
import landatro.red.analytics.db.Events

internal val KClass<AnalyticsDatabase>.schema: SqlDriver.Schema
  get() = AnalyticsDatabaseImpl.Schema

/**
 * Each call creates a new database and queries object over the given driver.
 */
internal fun KClass<AnalyticsDatabase>.newInstance(driver: SqlDriver, eventsAdapter: Events.Adapter): AnalyticsDatabase =
    AnalyticsDatabaseImpl(driver, eventsAdapter)
