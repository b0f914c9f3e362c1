/*
 * Wraps a Date in a JvmCalendar, in the default zone unless one is given.
 */
package red.platform

import java.util.Date

fun Date.toCalendar(timeZone: TimeZone = TimeZones.default): Calendar {
    return JvmCalendar(this, timeZone)
}
