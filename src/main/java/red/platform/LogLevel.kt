/*
 * Lists log severities in rising order; the numbers are constructor arguments only, not a stored
 * property.
 */
package red.platform

enum class LogLevel(value: Int) {
    DEBUG(1), INFO(2), WARN(3), ERROR(4), FATAL(5)
}
