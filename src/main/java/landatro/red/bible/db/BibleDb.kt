package landatro.red.bible.db

import com.squareup.sqldelight.android.AndroidSqliteDriver
import red.platform.GlobalContext

/**
 * Holds the app-wide BibleDatabase.
 */
object BibleDb {

  /**
   * The singleton instance of this database.
   */
  val instance: BibleDatabase by lazy {
    // Changing the file name opens a new, empty database instead of the existing file.
    val driver = AndroidSqliteDriver(Schema, GlobalContext.context, "redbible.4.db")
    createQueryWrapper(driver)
  }

}
