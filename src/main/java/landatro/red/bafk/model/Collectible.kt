/*
 * Pairs a string id with a description as protobuf fields 1 and 2; every constructed instance
 * calls freeze().
 */
package landatro.red.bafk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Collectible(
    @ProtoNumber(1) val id: String,
    @ProtoNumber(2) val description: String
) {
    init { freeze() }
}
