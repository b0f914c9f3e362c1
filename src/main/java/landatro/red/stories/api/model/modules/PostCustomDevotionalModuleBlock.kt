/*
 * Holds one devotional block of a post: optional header text, image id, body text and reference
 * strings, each null by default, readable by kotlinx serialization (snake_case names, protobuf
 * fields 1–4) and by Java serialization.
 */
package landatro.red.stories.api.model.modules

import java.io.Serializable
import kotlin.jvm.JvmField
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
data class PostCustomDevotionalModuleBlock(
    @SerialName("header_text")
    @ProtoNumber(1)
    @JvmField
    val headerText: String? = null,
    @SerialName("image_id")
    @ProtoNumber(2)
    @JvmField
    val imageId: Int? = null,
    @SerialName("body_text")
    @ProtoNumber(3)
    @JvmField
    val bodyText: String? = null,
    @ProtoNumber(4)
    @JvmField
    val references: List<String>? = null
) : Serializable {
    /**
     * Every construction, copy() included, runs this block and so passes through freeze().
     */
    init {
        freeze()
    }
}
