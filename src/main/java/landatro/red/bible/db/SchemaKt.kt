/*
 * Builds a BibleDatabase on a driver, mapping the selected Date column to Long through
 * DateAdapter.
 */
@file:JvmName("SchemaKt")

package landatro.red.bible.db

import com.squareup.sqldelight.db.SqlDriver

import red.database.DateAdapter

fun createQueryWrapper(driver: SqlDriver): BibleDatabase = BibleDatabase(driver, Version_language_selections.Adapter(selectedAdapter = DateAdapter()))
