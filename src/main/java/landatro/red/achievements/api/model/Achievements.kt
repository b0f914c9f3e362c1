/*
 * Holds an optional achievement list as protobuf field 1, is also Java-serializable, and calls
 * freeze on every instance at construction.
 */
package landatro.red.achievements.api.model

import java.io.Serializable

import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

@kotlinx.serialization.Serializable
data class Achievements(
    @ProtoNumber(1)
    val data: List<Achievement>? = null,
) : Serializable {
    init {
        freeze()
    }
}
