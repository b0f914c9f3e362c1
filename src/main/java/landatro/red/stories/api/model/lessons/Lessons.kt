/*
 * Holds one page of lessons returned by the API. Every field is nullable with a null default, so
 * an absent key still decodes. JSON uses the snake_case SerialName keys and protobuf uses the
 * ProtoNumber tags.
 */
package landatro.red.stories.api.model.lessons

import java.io.Serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

@KSerializable
data class Lessons(

    @ProtoNumber(1)
    val data: List<Lesson>? = null,

    /* Max number of lessons returned */
    @SerialName("page_size")
    @ProtoNumber(2)
    val pageSize: Int? = null,

    /* Indicates whether there are more lessons*/
    @SerialName("next_page")
    @ProtoNumber(3)
    val nextPage: Boolean? = null,

    ) : Serializable {

    /**
     * Each constructed instance is passed to freeze from red.platform.threads.
     */
    init {
        freeze(this)
    }
}
