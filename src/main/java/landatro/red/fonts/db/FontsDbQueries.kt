// The fonts queries in the call form getQueries(FontsDb) that FontStore uses.
package landatro.red.fonts.db

/**
 * Only forwards to db.queries and adds no setup of its own.
 */
fun getQueries(db: FontsDb): FontsQueries = db.queries
