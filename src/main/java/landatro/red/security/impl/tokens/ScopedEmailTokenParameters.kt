/*
 * Wraps the password and scopes in a ScopedEmailTokenData and converts it to and from UTF-8 JSON
 * bytes through the shared json instance. Each instance is frozen once it is built.
 */
package landatro.red.security.impl.tokens

import red.platform.http.json
import red.platform.threads.freeze
import landatro.red.security.TokenParameters

class ScopedEmailTokenParameters(password: String, scopes: List<String>): TokenParameters {
    internal val data = ScopedEmailTokenData(password, scopes)
    init {
        freeze(this)
    }
    override fun toData(): ByteArray {
        return json.encodeToString(ScopedEmailTokenData.serializer(), data).encodeToByteArray()
    }
    companion object{
        fun fromData(parameters: ByteArray): TokenParameters {
            // Reads the bytes as UTF-8 JSON; if the JSON does not match ScopedEmailTokenData,
            // decoding throws and no parameters are built.
            val data = json.decodeFromString(ScopedEmailTokenData.serializer(), parameters.decodeToString())
            return ScopedEmailTokenParameters(data.password, data.scopes)
        }
    }
}
