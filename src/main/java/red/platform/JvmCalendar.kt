/*
 * Backs Calendar with one mutable java.util.Calendar set to the given zone and date. Every getter
 * reads that instance, so setting dayOfYear moves the date that later reads and toDate see.
 * maximumDayOfYear gives 365 or 366 for the current year.
 */
package red.platform

import java.util.Date

internal class JvmCalendar(
        date: Date,
        timeZone: TimeZone
) : Calendar {
    private val calendar = java.util.Calendar.getInstance().apply {
        // The zone is looked up by its ID; java.util.TimeZone treats an unknown ID as GMT.
        this.timeZone = java.util.TimeZone.getTimeZone(timeZone.id)
        this.time = date
    }

    override val year: Int
        get() {
            return calendar.get(java.util.Calendar.YEAR)
        }

    override var dayOfYear: Int
        get() {
            return calendar.get(java.util.Calendar.DAY_OF_YEAR)
        }
        set(value) {
            calendar.set(java.util.Calendar.DAY_OF_YEAR, value)
        }

    override val dayOfMonth: Int
        get() {
            return calendar.get(java.util.Calendar.DAY_OF_MONTH)
        }

    override val maximumDayOfYear: Int
        get() {
            return calendar.getActualMaximum(java.util.Calendar.DAY_OF_YEAR)
        }

    override val maximumDayOfPreviousYear: Int
        get() {
            // Works on a clone so stepping back a year leaves this calendar unchanged; a date in
            // the year after a leap year gives 366.
            val previous = calendar.clone() as java.util.Calendar
            previous.add(java.util.Calendar.YEAR, -1)
            return previous.getActualMaximum(java.util.Calendar.DAY_OF_YEAR)
        }

    override fun toDate(): Date {
        return newDate(calendar.timeInMillis)
    }
}
