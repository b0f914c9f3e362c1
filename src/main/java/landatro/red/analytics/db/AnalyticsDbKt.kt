/*
 * Shortcut to the query interface of the lazily built AnalyticsDb instance.
 */
package landatro.red.analytics.db

val AnalyticsDb.queries: AnalyticsDatabaseQueries
get() = instance.analyticsDatabaseQueries
