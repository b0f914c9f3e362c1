/*
 * Defines a lesson record that can be encoded as JSON or protobuf. Every property is nullable and
 * defaults to null, so a payload may omit any field. Names differing from the Kotlin property get
 * a snake_case SerialName. Dates, style, status and age group go through dedicated serializers.
 * Each instance is frozen during construction.
 */
package landatro.red.stories.api.model.lessons

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * The ProtoNumber tags 1 to 16 identify fields on the protobuf wire, so renumbering or reusing one
 * breaks decoding of data encoded earlier. New fields need an unused number.
 */
@Serializable
data class Lesson(
    @ProtoNumber(1)
    val id: Int? = null,
    @SerialName("created_dt")
    @ProtoNumber(2)
    @Serializable(with = DateSerializer::class)
    val createdDt: Date? = null,
    @ProtoNumber(3)
    @Serializable(with = StyleSerializer::class)
    val style: Style? = null,
    @SerialName("background_color_id")
    @ProtoNumber(4)
    val backgroundColorId: Int? = null,
    @SerialName("foreground_color_id")
    @ProtoNumber(5)
    val foregroundColorId: Int? = null,
    @SerialName("image_id")
    @ProtoNumber(6)
    val imageId: Int? = null,
    @ProtoNumber(7)
    @Serializable(with = StatusSerializer::class)
    val status: Status? = null,
    @ProtoNumber(8)
    val references: List<String>? = null,
    @SerialName("age_group")
    @ProtoNumber(9)
    @Serializable(with = AgeGroupWithDefaultSerializer::class)
    val ageGroup: AgeGroupWithDefault? = null,
    @ProtoNumber(10)
    val title: String? = null,
    @SerialName("live_date")
    @ProtoNumber(11)
    @Serializable(with = DateSerializer::class)
    val liveDate: Date? = null,
    @SerialName("tertiary_color_id")
    @ProtoNumber(12)
    val tertiaryColorId: Int? = null,
    @SerialName("language_tag")
    @ProtoNumber(13)
    val languageTag: String? = null,
    @SerialName("crowdin_project_id")
    @ProtoNumber(14)
    val crowdinProjectId: Int? = null,
    @SerialName("crowdin_file_id")
    @ProtoNumber(15)
    val crowdinFileId: Int? = null,
    @SerialName("video_id")
    @ProtoNumber(16)
    val videoId: Int? = null
) : java.io.Serializable {

    init {
        // Runs in init after every constructor property is assigned, so the call sees the fully
        // built object, including copies made by the data-class copy function.
        freeze()
    }
}
