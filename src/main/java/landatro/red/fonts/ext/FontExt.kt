/*
 * Returns true only for negative Ints; zero and positive values give false.
 */
package landatro.red.fonts.ext

internal fun Int.isFromSystem() = (this < 0)
