/*
 * Pairs a start and an end value, both held as Longs.
 */
package landatro.red.bible.reference

data class Timing(
    val starts: Long,
    val ends: Long
)
