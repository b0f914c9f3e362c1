/*
 * Declares the calendar fields callers read, with dayOfYear writable and conversion back to Date.
 */
package red.platform

import java.util.Date

interface Calendar {
    val year: Int
    var dayOfYear: Int
    val dayOfMonth: Int
    val maximumDayOfYear: Int
    val maximumDayOfPreviousYear: Int

    fun toDate(): Date
}
