/*
 * Declares the fonts database as one query object plus transaction support. The companion exposes
 * the schema and builds instances through extensions on the class.
 */
package landatro.red.fonts.db

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import landatro.red.fonts.db.fonts.newInstance
import landatro.red.fonts.db.fonts.schema

interface FontsDatabase: Transacter {
  val fontsQueries: FontsQueries
  companion object {
    val Schema: SqlDriver.Schema
      get() = FontsDatabase::class.schema
    /**
     * Both adapter bundles must be given, since Font and Font_set columns depend on them.
     */
    operator fun invoke(
      driver: SqlDriver,
      fontAdapter: Font.Adapter,
      font_setAdapter: Font_set.Adapter
    ):FontsDatabase = FontsDatabase::class.newInstance(driver, fontAdapter, font_setAdapter)
  }
}
