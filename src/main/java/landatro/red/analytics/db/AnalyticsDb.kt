/*
 * Holds one process-wide database, built lazily on first access over the SQLite file
 * redanalytics.db using Schema.
 */
package landatro.red.analytics.db

import com.squareup.sqldelight.android.AndroidSqliteDriver
import red.platform.GlobalContext

/**
 * An SqlDelight database.
 */
object AnalyticsDb {

    val instance : AnalyticsDatabase by lazy { createQueryWrapper(AndroidSqliteDriver(Schema, GlobalContext.context, "redanalytics.db")) }

}
