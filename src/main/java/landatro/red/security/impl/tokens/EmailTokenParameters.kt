/*
 * Stores the email token's password as UTF-8 bytes and restores it by decoding them, so toData and
 * fromData round-trip. Each instance is frozen when it is created.
 */
package landatro.red.security.impl.tokens

import red.platform.threads.freeze
import landatro.red.security.TokenParameters

internal class EmailTokenParameters(val password: String) : TokenParameters {

    init {
        freeze()
    }
    override fun toData(): ByteArray {
        return password.encodeToByteArray()
    }

    companion object {
        fun fromData(parameters: ByteArray): TokenParameters {
            return EmailTokenParameters(parameters.decodeToString())
        }
    }
}
