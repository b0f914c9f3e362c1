/*
 * Converts between Date and the UTC "yyyy-MM-dd'T'HH:mm:ss" text used in JSON, plus small clock
 * helpers. toDate strips a trailing "+00:00", parses in UTC, retries once with the text before the
 * first dot, and logs and returns null on any failure.
 */
package red.platform

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun newDate(millis: Long = currentTimeMillis()) = Date(millis)

fun String.toDate(): Date? {
    var input = this

    try {
        // Only the literal "+00:00" suffix is removed; other offsets are passed to the parser as
        // they stand.
        input = if (input.endsWith("+00:00")) {
            input.substring(0, input.length - 6)
        } else {
            input
        }

        try {
            return parseDate(input)
        } catch (e1: Exception) {
            try {
                // retry without fractional seconds
                if (input.indexOf(".") != -1) {
                    // Keeps only the part before the first dot, so a fractional-seconds suffix is
                    // dropped before the second attempt.
                    return parseDate(input.split(".")[0])
                }
                Log.e("DateKt", "Error parsing date: $this", e1)
                return null
            } catch (e: Exception) {
                Log.e("DateKt", "Error parsing date: $this", e)
                return null
            }
        }
    } catch (e: Exception) {
        Log.e("DateKt", "Error parsing date: $this", e)
        return null
    }
}

private fun parseDate(input: String): Date {
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        timeZone = java.util.TimeZone.getTimeZone("UTC")
    }.parse(input) ?: throw NullPointerException("couldn't parse date: " + input)
}

fun Date.toJson(): String {
    val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply {
        timeZone = java.util.TimeZone.getTimeZone("UTC")
    }.format(this)
    // In UTC the Z pattern yields "+0000", so everything from the last '+' is replaced with
    // "+00:00", the same suffix toDate strips.
    return dt.substring(0, dt.lastIndexOf('+')) + "+00:00"
}

/**
 * The format argument is used as a time-zone ID; null keeps the JVM default zone.
 */
fun Date.toYearMonthDayFormat(format: String? = null): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
        if (format != null) {
            timeZone = java.util.TimeZone.getTimeZone(format)
        }
    }.format(this)
}

fun Date.toMillis() = time

fun now(): Date = Date()

fun currentTimeMillis(): Long = System.currentTimeMillis()
/**
 * Returns the value unchanged.
 */
fun Long.toDateTime(): Long = this
