// getQueries(db): the call form of AnalyticsDb.queries that takes the database as an argument
package landatro.red.analytics.db

/**
 * A top-level function, callable from Java as GetQueriesKt.getQueries(db).
 */
fun getQueries(db: AnalyticsDb): AnalyticsDatabaseQueries = db.queries
