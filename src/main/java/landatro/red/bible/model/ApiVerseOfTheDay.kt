/*
 * One verse-of-the-day entry, read from JSON by serial name or from protobuf by field number, then
 * passed to freeze when built.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class ApiVerseOfTheDay(
    @SerialName("usfm") @ProtoNumber(3) val usfm: List<String>,
    @SerialName("day") @ProtoNumber(1) val day: Int,
    @SerialName("image_id") @ProtoNumber(2) val imageId: Int? = null,
) {
    init {
        freeze(this)
    }
}
