/*
 * Serializable wrapper around a list of Achievement records, written as protobuf field 1 and under
 * the key data in name-based formats; each instance is passed to freeze once constructed.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Achievements(
    @SerialName("data")
    @ProtoNumber(1) val achievements: List<Achievement>
) {
    init {
        freeze()
    }
}
