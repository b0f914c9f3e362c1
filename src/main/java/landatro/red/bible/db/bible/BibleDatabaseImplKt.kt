/*
 * Extension entry points on the BibleDatabase class: getSchema returns the shared Schema for
 * creating or migrating a driver, and newInstance wraps a driver and adapter in the
 * implementation.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass
import landatro.red.bible.db.BibleDatabase
import landatro.red.bible.db.Version_language_selections

@Suppress("UNCHECKED_CAST") public fun KClass<BibleDatabase>.getSchema(): SqlDriver.Schema =
        BibleDatabaseImpl.Schema
public fun KClass<BibleDatabase>.newInstance(driver: SqlDriver,
        version_language_selectionsAdapter: Version_language_selections.Adapter): BibleDatabase =
        BibleDatabaseImpl(driver, version_language_selectionsAdapter)
