/*
 * Holds one page of stories in the same shape, serial names and protobuf numbers as the question
 * page.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Data model for pagination of [KidStory] lists.
 */
@Serializable
data class KidStories(
    @SerialName("data")
    @ProtoNumber(1)
    val stories: List<KidStory>,

    @SerialName("page_size")
    @ProtoNumber(2)
    val pageSize: Int,

    @SerialName("next_page")
    @ProtoNumber(3)
    val nextPage: Boolean
) {
    /**
     * The freeze call runs at construction, so results of copy() are frozen too.
     */
    init {
        freeze()
    }
}
