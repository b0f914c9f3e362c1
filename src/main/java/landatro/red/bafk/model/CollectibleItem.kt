package landatro.red.bafk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * The collectible model for a Bible app for kids collectible
 */
@Serializable
data class CollectibleItem(
    @ProtoNumber(1)
    val item: String,

    /**
     * The number of times this item has been earned.
     */
    @ProtoNumber(2)
    val count: Int
) {
    /**
     * Freezes each instance as it is built, so it can be shared across threads; it then cannot be
     * mutated after construction.
     */
    init {
        freeze()
    }
}
