/*
 * Holds a page of image metadata and the next page number, mapped to protobuf fields 1 and 2.
 * Missing fields default to an empty list and 0, and each instance is frozen when built.
 */
package landatro.red.images.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Suppress("EXPERIMENTAL_API_USAGE")
@Serializable
data class Images(
        @ProtoNumber(1) val images: List<ImageMetadata>? = emptyList(),
        @ProtoNumber(2) @SerialName("next_page") val nextPage: Int? = 0
) {
    init {
        freeze(this)
    }
}
