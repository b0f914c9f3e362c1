/*
 * Carries no data for Facebook tokens: toData returns an empty array, fromData ignores its input,
 * and each instance is frozen when it is built.
 */
package landatro.red.security.impl.tokens

import red.platform.threads.freeze
import landatro.red.security.TokenParameters

internal class FacebookTokenParameters() : TokenParameters {

    init {
        freeze()
    }
    override fun toData(): ByteArray {
        return byteArrayOf()
    }

    companion object {
        fun fromData(parameters: ByteArray): TokenParameters {
            return FacebookTokenParameters()
        }
    }
}
