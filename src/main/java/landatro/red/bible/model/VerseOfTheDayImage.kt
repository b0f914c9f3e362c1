/*
 * Carries a day number with an optional image id and image metadata, serializable under fixed
 * protobuf field numbers 1 to 3.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.images.model.ImageMetadata

@Serializable
data class VerseOfTheDayImage @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class) constructor(
    @ProtoNumber(1) val day: Int,
    @ProtoNumber(2) val primaryImageId: Int?,
    @ProtoNumber(3) val primaryImage: ImageMetadata?,
) {
    /**
     * Runs only after all three properties are assigned, so freeze() sees the complete object.
     */
    init {
        freeze()
    }
}
