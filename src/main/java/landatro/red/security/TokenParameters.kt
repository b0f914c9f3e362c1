/*
 * Token parameters that serialize themselves to a byte array through toData.
 */
package landatro.red.security

interface TokenParameters {
    fun toData(): ByteArray
}
