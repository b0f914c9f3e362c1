package com.squareup.sqldelight.internal

import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Estimates the number of characters of a parenthesized, comma-separated list of [length]
 * numbered "?N" placeholders following [offset].
 */
fun presizeArguments(length: Int, offset: Int): Int {

    // Example: length 3, offset 8 numbers 9..11; "?9" is 2 chars, "?10" and "?11" are 3 each,
    // giving 8, plus brackets and separators makes 14.
    var sum = 0

    var power = 0
    var limit = 10f.pow(power).roundToInt()
    while (offset + length > limit) {
        power++
        val nextLimit = 10f.pow(power).roundToInt()
        // Numbers below nextLimit take "?" plus power digits.
        sum += (power + 1) * (minOf(nextLimit, offset + length) - maxOf(limit, minOf(nextLimit, offset)))
        limit = nextLimit
    }

    // Counts the enclosing parentheses.
    sum += 2 // ( and )

    sum += (length - 1) * 2 // A separating ', '...

    return sum
}
