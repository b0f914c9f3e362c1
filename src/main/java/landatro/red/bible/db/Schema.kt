/*
 * Wraps the generated BibleDatabase schema: version and migrations pass straight through, while
 * create first builds the tables and then a query wrapper.
 */
package landatro.red.bible.db

import com.squareup.sqldelight.db.SqlDriver

object Schema : SqlDriver.Schema {

    /**
     * A getter, so delegate is read on each access; an initialized val here would run before
     * delegate is set.
     */
    override val version: Int
        get() = delegate.version

    private val delegate = BibleDatabase.Schema

    override fun create(driver: SqlDriver) {
        BibleDatabase.Schema.create(driver)
        createQueryWrapper(driver)
    }

    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
        delegate.migrate(driver, oldVersion, newVersion)
    }
}
