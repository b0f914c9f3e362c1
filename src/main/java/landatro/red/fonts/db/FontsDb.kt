/*
 * Lazily opens redfonts.db on first use of instance and reuses that database afterwards.
 */
package landatro.red.fonts.db

import com.squareup.sqldelight.android.AndroidSqliteDriver
import red.platform.GlobalContext

object FontsDb {
  val instance: FontsDatabase by lazy {
    AndroidSqliteDriver(Schema, GlobalContext.context, "redfonts.db").createQueryWrapper()
  }
}
