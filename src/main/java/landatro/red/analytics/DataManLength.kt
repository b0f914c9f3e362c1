// toArray(length): the four bytes (big-endian) that prefix each part of a DataMan batch with its length
package landatro.red.analytics

/**
 * Example: 300 gives 00 00 01 2C. A negative value keeps its sign bits.
 */
internal fun toArray(value: Int): ByteArray = byteArrayOf(
    (value ushr 24).toByte(),
    (value ushr 16).toByte(),
    (value ushr 8).toByte(),
    value.toByte()
)
