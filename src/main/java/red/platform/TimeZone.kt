package red.platform

/**
 * A time zone by its id, such as "UTC" or "America/Chicago".
 */
data class TimeZone(val id: String)
