/*
 * Resets the counter to zero once incr() returns Long.MAX_VALUE, but still returns that value.
 */
package red.platform.threads

import java.util.concurrent.atomic.AtomicLong

fun AtomicLong.safeIncr(): Long {
    val newValue = incr()
    if (newValue == java.lang.Long.MAX_VALUE) {
        value = 0L
    }
    return newValue
}
