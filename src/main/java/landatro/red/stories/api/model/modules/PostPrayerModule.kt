/*
 * Holds a prayer post's text, user title and language tag with the id, title and creation date
 * overridden from PostBaseModule, mapped to JSON names and protobuf fields 1 to 6, and passed to
 * freeze when constructed.
 */
package landatro.red.stories.api.model.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze
import java.util.Date

/**
 * Every property defaults to null, so a field absent from input decodes as null.
 */
@Serializable
@SerialName("modules.PostPrayerModule")
public data class PostPrayerModule(
    @ProtoNumber(4)
    val text: String? = null,
    @ProtoNumber(5)
    @SerialName("user_prayer_title")
    val userPrayerTitle: String? = null,
    @ProtoNumber(6)
    @SerialName("language_tag")
    val languageTag: String? = null,
    @ProtoNumber(1)
    override val id: Int? = null,
    @ProtoNumber(2)
    override val title: String? = null,
    @ProtoNumber(3)
    @SerialName("created_dt")
    @Serializable(with = DateSerializer::class)
    override val createdDt: Date? = null
) : PostBaseModule, java.io.Serializable {
    init {
        freeze(this)
    }
}
