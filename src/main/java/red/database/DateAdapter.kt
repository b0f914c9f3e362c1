/*
 * Lets SQLDelight store Date columns as Long, building a Date from the stored value with newDate
 * and producing the stored value with toMillis.
 */
package red.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.Date
import red.platform.newDate
import red.platform.toDateTime
import red.platform.toMillis

class DateAdapter : ColumnAdapter<Date, Long> {
    override fun decode(databaseValue: Long): Date {
        databaseValue.toDateTime()
        return newDate(databaseValue)
    }
    override fun encode(value: Date): Long = value.toMillis()
}
