/*
 * Holds a list of challenges for serialization: formats that use names read it under key "data",
 * and protobuf reads it as field 1.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Challenges(
    @SerialName("data") @ProtoNumber(1) val challenges: List<Challenge>
) {
    init { freeze() }
}
