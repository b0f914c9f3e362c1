/*
 * Builds a new TimeZone on each read, either the JVM default zone or UTC.
 */
package red.platform

object TimeZones {
    val default: TimeZone get() = TimeZone(java.util.TimeZone.getDefault().id)
    val UTC: TimeZone get() = TimeZone("UTC")
}
