/*
 * Defines the local Bible database on top of SQLDelight. The implementation class joins a
 * driver-backed transacter with its query object. The nested Schema object builds every table for
 * a fresh install, or steps an older file up to version 4. Create produces the latest shape
 * directly, while migrate replays each step in order, so both paths must end with identical
 * tables.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import landatro.red.bible.db.BibleDatabase
import landatro.red.bible.db.Version_language_selections

/**
 * Passes itself to the queries object as the transacter, so queries share its transaction
 * handling. The adapter is kept for mapping rows of version_language_selections.
 */
internal class BibleDatabaseImpl(
    driver: SqlDriver,
    internal val version_language_selectionsAdapter: Version_language_selections.Adapter
) : TransacterImpl(driver), BibleDatabase {
    override val bibleDatabaseQueries: BibleDatabaseQueriesImpl = BibleDatabaseQueriesImpl(this,
        driver)

    object Schema : SqlDriver.Schema {
        // Must equal the highest step handled in migrate. Raising it needs a matching step there
        // and the same change in create.
        override val version: Int
            get() = 4

        override fun create(driver: SqlDriver) {
            driver.execute(null, """
            |CREATE TABLE configuration_default_versions (
            |    clientId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    id INTEGER,
            |    languageTag TEXT,
            |    iso6391 TEXT,
            |    iso6393 TEXT,
            |    name TEXT,
            |    localName TEXT,
            |    textDirection TEXT,
            |    hasText INTEGER,
            |    hasAudio INTEGER,
            |    totalVersions INTEGER NOT NULL,
            |    orderIndex INTEGER NOT NULL DEFAULT 0,
            |    recommendedOrder INTEGER,
            |    bibleOnly INTEGER
            |)""".trimMargin(), 0)
            driver.execute(null, """
            |CREATE TABLE versions (
            |    id INTEGER NOT NULL PRIMARY KEY,
            |    languageTag TEXT,
            |    maxBuild INTEGER NOT NULL,
            |    minBuild INTEGER NOT NULL,
            |    downloadable INTEGER NOT NULL,
            |    redownloadable INTEGER NOT NULL,
            |    agreementVersion INTEGER,
            |    name TEXT,
            |    abbreviation TEXT,
            |    audio INTEGER NOT NULL,
            |    userAgreementVersion INTEGER,
            |    downloaded INTEGER NOT NULL,
            |    upgradable INTEGER NOT NULL,
            |    orderIndex INTEGER NOT NULL,
            |    downloadId INTEGER,
            |    playedAudio INTEGER NOT NULL DEFAULT 0,
            |    preferredAudioId INTEGER
            |)""".trimMargin(), 0)
            driver.execute(null, """
            |CREATE TABLE version_language_selections (
            |    id INTEGER NOT NULL PRIMARY KEY,
            |    languageTag TEXT,
            |    selected INTEGER NOT NULL
            |)""".trimMargin(), 0)
            driver.execute(null, """
            |CREATE TABLE version_languages (
            |    versionId INTEGER NOT NULL,
            |    languageTag TEXT NOT NULL,
            |    PRIMARY KEY(versionId, languageTag)
            |)""".trimMargin(), 0)
            // Full-text search tables built with SQLite's fts3 module, which ignores the declared
            // column types.
            driver.execute(null, "CREATE VIRTUAL TABLE language_search USING fts3(tag TEXT, content TEXT)", 0)
            driver.execute(null, "CREATE VIRTUAL TABLE version_search USING fts3(versionId INTEGER, content TEXT)", 0)
            // The key includes color and deleted, so one verse can hold several rows that differ
            // only by color or deletion flag.
            driver.execute(null, """
            |CREATE TABLE verse_moments (
            |    versionId INTEGER NOT NULL,
            |    usfm TEXT NOT NULL,
            |    bookChapterUsfm TEXT NOT NULL,
            |    verse TEXT NOT NULL,
            |    color TEXT,
            |    sortOrder INTEGER,
            |    deleted INTEGER NOT NULL DEFAULT 0,
            |    PRIMARY KEY(versionId, usfm, color, deleted)
            |)""".trimMargin(), 0)
        }

        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
            // Upgrading from version 2 or earlier drops verse_moments, so its rows are lost. The
            // recreated table lacks sortOrder because the next step adds it. Example: going from 2
            // to 4 runs this block and then the one below, which ends with the same columns as
            // create.
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(null, "DROP TABLE verse_moments", 0)
                driver.execute(null, """
                |CREATE TABLE verse_moments (
                |    versionId INTEGER NOT NULL,
                |    usfm TEXT NOT NULL,
                |    bookChapterUsfm TEXT NOT NULL,
                |    verse TEXT NOT NULL,
                |    color TEXT,
                |    deleted INTEGER NOT NULL DEFAULT 0,
                |    PRIMARY KEY(versionId, usfm, color, deleted)
                |)""".trimMargin(), 0)
            }

            // Adds the column new in version 4, and existing rows get NULL for sortOrder.
            if (oldVersion <= 3 && newVersion > 3) {
                driver.execute(null, "ALTER TABLE verse_moments ADD COLUMN sortOrder INTEGER", 0)
            }
        }
    }
}
