/*
 * Holds one content block of a custom devotional module as a record of four nullable fields that
 * default to null, each tagged with a protobuf field number and, for both text fields, a
 * snake_case name.
 */
package landatro.red.stories.api.model.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.stories.api.model.images.Image

/**
 * A block of content referenced by a custom devotional module.
 */
@Serializable
data class CustomDevotionalModuleBlock(
    @ProtoNumber(1)
    @SerialName("header_text")
    val headerText: String? = null,   // 1
    @ProtoNumber(2)
    val image: Image? = null, // 2
    @ProtoNumber(3)
    @SerialName("body_text")
    val bodyText: String? = null, // 3
    @ProtoNumber(4)
    val references: List<String>? = null,

) : java.io.Serializable {
    init {
        // Runs after all properties are assigned, on every construction including copy().
        this.freeze()
    }
}
