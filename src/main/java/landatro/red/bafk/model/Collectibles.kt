package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * The collectible model for a Bible app for kids collectible
 */
@Serializable
data class Collectibles(
    /**
     * The list of all collectibles
     */
    @ProtoNumber(1)
    @SerialName("data")
    val collectibles: List<Collectible>
) {
    /**
     * Freezes the wrapper on construction. The list arrives under the serial name "data" but is
     * exposed in Kotlin as collectibles.
     */
    init {
        freeze()
    }
}
