/*
 * Holds a lesson payload that kotlinx.serialization can encode both as protobuf and in named-key
 * formats. Every field is nullable and defaults to null, so an instance can carry any subset of
 * the lesson's fields. Every constructed instance is passed to freeze().
 */
package landatro.red.stories.api.model.lessons

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * Protobuf encoding matches fields by the ProtoNumber values 1 to 16 and other formats match them
 * by the SerialName keys, so changing either one breaks compatibility with data already encoded.
 */
@Serializable
data class PutLesson(

	@ProtoNumber(1)
	val id: Int? = null,

	@ProtoNumber(2)
	val style: Style? = null,

	@ProtoNumber(3)
	@SerialName("module_ids")
	val moduleIds: List<Int>? = null,

	@ProtoNumber(4)
	@SerialName("background_color_id")
	val backgroundColorId: Int? = null,

	@ProtoNumber(5)
	@SerialName("foreground_color_id")
	val foregroundColorId: Int? = null,

	@ProtoNumber(6)
	@SerialName("image_id")
	val imageId: Int? = null,

	@ProtoNumber(7)
	val status: Status? = null,

	@ProtoNumber(8)
	val references: List<String>? = null,

	@ProtoNumber(9)
	@SerialName("age_group")
	val ageGroup: AgeGroup? = null,

	@ProtoNumber(10)
	val title: String? = null,

	@ProtoNumber(11)
	@SerialName("live_date")
	@Serializable(DateSerializer::class)
	val liveDate: Date? = null,

	@ProtoNumber(12)
	@SerialName("tertiary_color_id")
	val tertiaryColorId: Int? = null,

	@ProtoNumber(13)
	@SerialName("language_tag")
	val languageTag: String? = null,

	@ProtoNumber(14)
	@SerialName("crowdin_project_id")
	val crowdinProjectId: Int? = null,

	@ProtoNumber(15)
	@SerialName("crowdin_file_id")
	val crowdinFileId: Int? = null,

	@ProtoNumber(16)
	@SerialName("video_id")
	val videoId: Int? = null
) : java.io.Serializable {
	init {
		// Runs in init, after every property has been assigned, so freeze() receives the fully
		// built object.
		freeze()
	}
}
