/*
 * Builds the concrete fonts database on a SqlDriver and owns its schema, which creates every table
 * for a fresh file and adds columns to older ones. The KClass<FontsDatabase> extensions expose
 * that schema and constructor without naming the internal class.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import landatro.red.fonts.db.Font
import landatro.red.fonts.db.Font_set
import landatro.red.fonts.db.FontsDatabase
import kotlin.reflect.KClass

val KClass<FontsDatabase>.schema: SqlDriver.Schema
  get() = FontsDatabaseImpl.Schema

fun KClass<FontsDatabase>.newInstance(
  driver: SqlDriver,
  fontAdapter: Font.Adapter,
  font_setAdapter: Font_set.Adapter
): FontsDatabase = FontsDatabaseImpl(driver, fontAdapter, font_setAdapter)

internal class FontsDatabaseImpl(
  driver: SqlDriver,
  internal val fontAdapter: Font.Adapter,
  internal val font_setAdapter: Font_set.Adapter
) : TransacterImpl(driver), FontsDatabase {
  // Created from this, so queries share this instance's transactions and can read the internal
  // adapters.
  public override val fontsQueries: FontsQueriesImpl = FontsQueriesImpl(this, driver)

  public object Schema : SqlDriver.Schema {
    public override val version: Int
      get() = 3

    // A null identifier leaves each statement uncached, and 0 means no bound parameters. Fresh
    // files get both later columns here, so they need no migrate() step.
    public override fun create(driver: SqlDriver): Unit {
      driver.execute(null, """
          |CREATE TABLE font (
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    displayName TEXT NOT NULL,
          |    fontFamily TEXT,
          |    otfFontSize INTEGER NOT NULL DEFAULT 0,
          |    ttfFontSize INTEGER NOT NULL DEFAULT 0,
          |    downloadable INTEGER NOT NULL DEFAULT 0,
          |    downloaded INTEGER NOT NULL DEFAULT 0,
          |    downloadId INTEGER NOT NULL DEFAULT 0,
          |    fileLocation TEXT DEFAULT NULL,
          |    storageTypeLocation TEXT,
          |    originalFileLocation TEXT DEFAULT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE font_set (
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    platform TEXT,
          |    context TEXT
          |)
          """.trimMargin(), 0)
      // These cascades apply only while SQLite foreign key enforcement is on for the connection.
      driver.execute(null, """
          |CREATE TABLE font_set_fonts (
          |    fontSetId INTEGER NOT NULL,
          |    fontId INTEGER NOT NULL,
          |    used INTEGER NOT NULL DEFAULT 0,
          |    PRIMARY KEY (fontSetId, fontId),
          |    FOREIGN KEY (fontSetId) REFERENCES font_set(id) ON DELETE CASCADE,
          |    FOREIGN KEY (fontId) REFERENCES font(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE font_set_languages (
          |    fontSetId INTEGER,
          |    languageTag TEXT,
          |    PRIMARY KEY (fontSetId, languageTag),
          |    FOREIGN KEY (fontSetId) REFERENCES font_set(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // fts3 ignores column types and constraints, so INTEGER NOT NULL here is not enforced.
      driver.execute(null, """
          |CREATE VIRTUAL TABLE font_search USING fts3(fontId INTEGER NOT NULL, content TEXT NOT NULL)
          """.trimMargin(), 0)
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ): Unit {
      // Each step checks its own range, in version order. A version 1 file opened at version 3
      // gets originalFileLocation then storageTypeLocation, and a version 2 file gets only
      // storageTypeLocation.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, "ALTER TABLE font ADD COLUMN originalFileLocation TEXT", 0)
      }
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, "ALTER TABLE font ADD COLUMN storageTypeLocation TEXT", 0)
      }
    }
  }
}
