/*
 * Optional text and link, as protobuf fields 1 and 2, both default to null. Each instance calls
 * freeze during construction.
 */
package landatro.red.achievements.api.model

import java.io.Serializable

import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

@kotlinx.serialization.Serializable
data class CallToAction(
    @ProtoNumber(1)
    val text: String? = null,
    @ProtoNumber(2)
    val link: String? = null,
) : Serializable {
    init {
        freeze()
    }
}
