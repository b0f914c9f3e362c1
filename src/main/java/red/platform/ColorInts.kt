/*
 * Parses "#RRGGBB" or "#AARRGGBB" hex text into a Long color.
 */
package red.platform

object ColorInts {

    public fun parseColor(hex: String): Long {
        // The hex is parsed before the length check, so non-hex input throws NumberFormatException
        // rather than "Unknown color".
        var long = hex.substring(1).toLong(16)
        return when (hex.length) {
            // #RRGGBB gets a fully opaque alpha
            7    -> long or -0x1000000L
            9   -> long
            else -> throw IllegalArgumentException("Unknown color")
        }
    }

}
