/*
 * Carries no data: toData returns an empty array, and fromData ignores its input and returns a new
 * frozen instance.
 */
package landatro.red.security.impl.tokens

import red.platform.threads.freeze
import landatro.red.security.TokenParameters

class GoogleTokenParameters: TokenParameters{
    init {
        freeze(this)
    }
    override fun toData(): ByteArray {
        return byteArrayOf()
    }
    companion object{
        fun fromData(parameters: ByteArray): TokenParameters {
            return GoogleTokenParameters()
        }
    }
}
