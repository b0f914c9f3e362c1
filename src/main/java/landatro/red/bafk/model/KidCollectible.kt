/*
 * Pairs a string id with its list of CollectibleItem under protobuf tags 1 and 2, and calls
 * freeze() in init on every new instance.
 */
package landatro.red.bafk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class KidCollectible(
    @ProtoNumber(1) val id: String,
    @ProtoNumber(2) val items: List<CollectibleItem>
) { init { freeze() } }
