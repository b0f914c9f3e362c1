/*
 * Describes an analytics event for viewing one module of a story, carrying lesson, module, video
 * and flag fields. The same fields can be encoded by kotlinx.serialization under fixed protobuf
 * numbers and snake_case names, and copied into an Android Bundle by toBundle(). The object is
 * frozen once it is built.
 */
package landatro.red.stories.api.model.events

import android.os.Bundle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.analytics.Event
import landatro.red.stories.api.model.StoryModuleType
import landatro.red.stories.api.model.StoryModuleTypeSerializer
import landatro.red.stories.api.model.StoryReferrer
import landatro.red.stories.api.model.StoryReferrerSerializer
import landatro.red.stories.api.model.lessons.AgeGroupWithDefault
import landatro.red.stories.api.model.lessons.AgeGroupWithDefaultSerializer

/**
 * The ProtoNumber and SerialName values define the encoded form, so renumbering or renaming a
 * field changes how it is written and read.
 */
@Serializable
data class StoryModuleView(
    @ProtoNumber(1) @SerialName("lesson_id") val lessonId: Int = 0,
    @ProtoNumber(2) @SerialName("type") @Serializable(with = StoryModuleTypeSerializer::class) val type: StoryModuleType = StoryModuleType.UNKNOWN,
    @ProtoNumber(3) @SerialName("module_id") val moduleId: Int = 0,
    @ProtoNumber(4) @SerialName("share") val share: Boolean = false,
    @ProtoNumber(5) @SerialName("reference") val reference: String? = null,
    @ProtoNumber(6) @SerialName("start_note") val startNote: Boolean = false,
    @ProtoNumber(7) @SerialName("video_id") val videoId: Int? = null,
    @ProtoNumber(8) @SerialName("video_play_time") val videoPlayTime: Int? = null,
    @ProtoNumber(9) @SerialName("plan_save") val planSave: Boolean = false,
    @ProtoNumber(10) @SerialName("start_prayer") val startPrayer: Boolean = false,
    @ProtoNumber(11) @SerialName("exit_story") val exitStory: Boolean = false,
    @ProtoNumber(12) @SerialName("age_group") @Serializable(with = AgeGroupWithDefaultSerializer::class) val ageGroup: AgeGroupWithDefault? = null,
    @ProtoNumber(13) @SerialName("referrer") @Serializable(with = StoryReferrerSerializer::class) val referrer: StoryReferrer? = null

) : Event(), java.io.Serializable {

    override val key = "StoryModuleView"

    /**
     * Bundle keys repeat the SerialName strings. Non-null fields are always written, defaults
     * included. Nullable fields are written only when set, so a missing key means null rather than
     * zero or empty.
     */
    override fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt("lesson_id", lessonId)
        // The enum is stored by its serialName, so the UNKNOWN default still puts a string under
        // "type".
        bundle.putString("type", type.serialName)
        bundle.putInt("module_id", moduleId)
        bundle.putBoolean("share", share)
        if (reference != null) {
            bundle.putString("reference", reference)
        }
        bundle.putBoolean("start_note", startNote)
        if (videoId != null) {
            bundle.putInt("video_id", videoId)
        }
        if (videoPlayTime != null) {
            bundle.putInt("video_play_time", videoPlayTime)
        }
        bundle.putBoolean("plan_save", planSave)
        bundle.putBoolean("start_prayer", startPrayer)
        bundle.putBoolean("exit_story", exitStory)
        // The nullable enums are stored by serialName only when present.
        if (ageGroup != null) {
            bundle.putString("age_group", ageGroup.serialName)
        }
        if (referrer != null) {
            bundle.putString("referrer", referrer.serialName)
        }
        return bundle
    }

    init {
        // Runs after the constructor properties and key are assigned, so freeze() sees the fully
        // built object.
        freeze()
    }
}
