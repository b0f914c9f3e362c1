package landatro.red.analytics.db

import com.squareup.sqldelight.db.SqlDriver

/**
 * An SqlDriver schema that delegates to the AnalyticsDatabase schema
 * and builds a query wrapper when the database is created.
 */
object Schema : SqlDriver.Schema by AnalyticsDatabase.getSchema() {
    /**
     * Runs the generated create first so the tables exist before the query wrapper is built.
     */
    override fun create(driver: SqlDriver) {
        AnalyticsDatabase.getSchema().create(driver)
        // Builds a query wrapper any time a database is newly created
        createQueryWrapper(driver)
    }
}
