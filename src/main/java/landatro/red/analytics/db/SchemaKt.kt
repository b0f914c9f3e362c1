/*
 * Builds an AnalyticsDatabase with adapters for the collector type and date columns;
 * AnalyticsDb.instance and Schema.create both call it.
 */
package landatro.red.analytics.db

import com.squareup.sqldelight.db.SqlDriver
import red.database.DateAdapter
import landatro.red.analytics.CollectorTypeAdapter

internal fun createQueryWrapper(driver: SqlDriver) : AnalyticsDatabase {
    return AnalyticsDatabase(driver, Events.Adapter(
        ctypeAdapter = CollectorTypeAdapter(),
        createdAdapter = DateAdapter()
    ))
}
