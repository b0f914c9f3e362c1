/*
 * Image URLs at four pixel sizes that serialize to JSON by size name, to protobuf by field number,
 * and through Java serialization.
 */
package landatro.red.model

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Protobuf field numbers put the 128 px URL first rather than follow declaration order, and every
 * size defaults to null.
 */
@KSerializable
data class ImageUrls(
    @ProtoNumber(2) @SerialName("px_24x24") val px24: String? = null,
    @ProtoNumber(3) @SerialName("px_48x48") val px48: String? = null,
    @ProtoNumber(1) @SerialName("px_128x128") val px128: String? = null,
    @ProtoNumber(4) @SerialName("px_512x512") val px512: String? = null
) : Serializable {
    /**
     * Freezing in init makes every constructed instance frozen.
     */
    init { freeze() }
}
