/*
 * Defines the database entry point: the companion's invoke builds an instance from a SqlDriver and
 * the Version_language_selections adapter through newInstance, and Schema supplies the schema that
 * BibleDb passes when creating its driver.
 */
package landatro.red.bible.db

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import landatro.red.bible.db.bible.newInstance
import landatro.red.bible.db.bible.getSchema

/* Entry point for  multiplatform database. Used to get BibleDatabaseQueries reference. */
interface BibleDatabase : Transacter {
    val bibleDatabaseQueries: BibleDatabaseQueries

    companion object {
        operator fun invoke(
            driver: SqlDriver,
            version_language_selectionsAdapter: Version_language_selections.Adapter
        ): BibleDatabase =
            BibleDatabase::class.newInstance(driver, version_language_selectionsAdapter)

        val Schema: SqlDriver.Schema
            get() = BibleDatabase::class.getSchema()
    }
}
