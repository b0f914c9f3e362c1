package landatro.red.dataman.api.model.guidedprayer

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent

@kotlinx.serialization.Serializable
@SerialName("guidedprayer.GuideModuleView")
data class GuideModuleView (
    /**
     * The guide being viewed
     */
    @SerialName("guide_id")
    @ProtoNumber(1)
    val guideId: Int=0,

    /**
     * The module being viewed
     */
    @SerialName("module_id")
    @ProtoNumber(2)
    val moduleId: Int=0,

    /**
     * The day being viewed
     */
    @SerialName("day_id")
    @ProtoNumber(3)
    val dayId: Int=0,

    /**
     * The type of the module being viewed
     */
    @ProtoNumber(4)
    @kotlinx.serialization.Serializable(with = GuidedPrayerAnalyticsModuleTypeSerializer::class)
    val type: GuidedPrayerAnalyticsModuleType = GuidedPrayerAnalyticsModuleType.UNSUPPORTED_PLACEHOLDER,

    /**
     * The ID of the animation
     */
    @SerialName("animation_id")
    @ProtoNumber(5)
    val animationId: Int?=null,

    /**
     * The ID of the animation as text
     */
    @SerialName("text_animation_id")
    @ProtoNumber(6)
    val textAnimationId: String?=null,

    /**
     * The scripture reference used in the module, if any
     */
    @ProtoNumber(7)
    val reference: String?=null,

    /**
     * Whether the user view caused the guide to exit
     */
    @SerialName("exit_guide")
    @ProtoNumber(8)
    val exitGuide: Boolean = false,

    /**
     * Indicates the presentation context
     */
    @ProtoNumber(9)
    @kotlinx.serialization.Serializable(with = GuideReferrerSerializer::class)
    val referrer: GuideReferrer? = null,

    /**
     * The duration of the presentation
     */
    @ProtoNumber(10)
    val duration: Int? = null,

    /**
     * The weight of the module
     */
    @ProtoNumber(11)
    val weight: Int? = null,

    /**
     * The title of the guide at the time of viewing.
     */
    @ProtoNumber(12)
    val title: String? = null,

    @ProtoNumber(200)
    @kotlinx.serialization.Serializable(with = DateSerializer::class)
    override val created: Date = now()
): AbstractAnalyticsEvent(), Serializable {
    /**
     * Freezing in init makes every instance immutable from construction onward, so it can be
     * shared across threads on platforms where red.platform freezing applies. Any later attempt to
     * mutate a frozen instance fails, so it must not be mutated after creation.
     */
    init {
        freeze()
    }
}
