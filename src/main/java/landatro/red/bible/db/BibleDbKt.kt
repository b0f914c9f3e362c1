/*
 * Adds BibleDb.queries, which reads bibleDatabaseQueries from the lazily created instance, so
 * first use builds it.
 */
package landatro.red.bible.db

val BibleDb.queries: BibleDatabaseQueries
    get() = instance.bibleDatabaseQueries
