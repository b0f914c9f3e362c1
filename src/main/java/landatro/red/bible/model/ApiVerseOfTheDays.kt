/*
 * Wraps the verse-of-the-day entries, read from key "days" or protobuf field 1, and passes itself
 * to freeze when built.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class ApiVerseOfTheDays(
    @SerialName("days") @ProtoNumber(1) val days: List<ApiVerseOfTheDay>,
) {
    init {
        freeze(this)
    }
}
