/*
 * Describes an image by optional URL, width and height, encoded as protobuf fields 1, 2 and 3.
 */
package landatro.red.stories.api.model.images

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@ExperimentalSerializationApi
@Serializable
data class Image(
        @ProtoNumber(1) val url: String? = null,
        @ProtoNumber(2) val width: Int? = null,
        @ProtoNumber(3) val height: Int? = null,

) : java.io.Serializable {
    init {
        // Each new instance is passed to freeze.
        freeze()
    }
}
