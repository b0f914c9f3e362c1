/*
 * Holds one image's metadata and can be encoded as protobuf by field number, with snake_case names
 * from SerialName used by named formats, or with Java serialization. Each instance is passed to
 * freeze as it is built. Two accessors turn the optional URL templates in urls into concrete URLs.
 */
package landatro.red.images.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * Changing a ProtoNumber breaks decoding of data already encoded with the old number.
 */
@Serializable
data class ImageMetadata(

    @ProtoNumber(1)
    val id: Int? = 0,

    @ProtoNumber(2)
    val category: String? = null,

    @ProtoNumber(3)
    val usfm: List<String>? = emptyList(),

    @ProtoNumber(4)
    @SerialName("version_id")
    val versionId: Int? = 0,

    @ProtoNumber(5)
    @SerialName("language_tag")
    val languageTag: String? = null,

    @ProtoNumber(6)
    val width: Int? = 0,

    @ProtoNumber(7)
    val height: Int? = 0,

    @ProtoNumber(8)
    @SerialName("action_url")
    val actionUrl: String? = null,

    @ProtoNumber(9)
    val editable: Boolean = false,

    @ProtoNumber(10)
    val attributions: String? = null,

    @ProtoNumber(11)
    val urls: Urls? = null,

    @Serializable(with = DateSerializer::class)
    @ProtoNumber(12)
    @SerialName("updated_dt")
    val updatedDate: Date? = null,

    @Serializable(with = DateSerializer::class)
    @ProtoNumber(13)
    @SerialName("created_dt")
    val createdDt: Date? = null
) : java.io.Serializable {
    /**
     * Init runs after every constructor property is assigned, so the frozen object is complete.
     */
    init {
        freeze(this)
    }

    // Fills the {w} and {h} placeholders of the URL template.
    fun getRegularImageUrl(width: Int, height: Int): String? {
        // Every occurrence is replaced, so "a/{w}x{h}" with 320 and 240 gives "a/320x240"; the
        // result is null when urls or regular is null.
        return urls?.regular?.replace("{w}", width.toString())?.replace("{h}", height.toString())
    }

    /**
     * Same substitution on the blurred template, null when urls or blurred is null.
     */
    fun getBlurredImageUrl(width: Int, height: Int): String? {
        return urls?.blurred?.replace("{w}", width.toString())?.replace("{h}", height.toString())
    }
}
