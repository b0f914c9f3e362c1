/*
 * Holds one plan's data as an immutable value that kotlinx.serialization can encode, including to
 * protobuf. Each property carries a fixed field number. Dates go through the platform's
 * DateSerializer. Nested types cover images, text with HTML and avatar URLs. Each new instance is
 * passed to freeze() from the platform threads package as it is built.
 */
package landatro.red.plans.model

import java.util.Date
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

/**
 * The ProtoNumber tags 1 to 35 are the protobuf wire keys, so properties can be renamed safely,
 * but changing or reusing a number breaks reading data already encoded. Most fields are optional
 * with defaults, so a message that lacks them still decodes. defaultStart has no null default: it
 * calls now() each time the field is absent, so two decodes of the same bytes can differ. copy()
 * also runs init, so copies are frozen too.
 */
@Serializable
data class Plan @OptIn(ExperimentalSerializationApi::class) constructor (
        @ProtoNumber(1) val id: Int,
        @ProtoNumber(2) val shortUrl: String? = null,
        @ProtoNumber(3) val images: List<PlanImage> = emptyList(),
        @ProtoNumber(4) val totalDays: Int = 0,
        @ProtoNumber(5) @Serializable(with = DateSerializer::class) val created: Date? = null,
        @ProtoNumber(6) val publisherUrl: String? = null,
        @ProtoNumber(7) val type: String = "",
        @ProtoNumber(8) val versionId: Int = 0,
        @ProtoNumber(9) @Serializable(with = DateSerializer::class) val defaultStart: Date = now(),
        @ProtoNumber(10) val slug: String = "",
        @ProtoNumber(11) val about: PlanTextAndHtml? = null,
        @ProtoNumber(12) val formattedLength: String = "",
        @ProtoNumber(13) val name: String = "",
        @ProtoNumber(14) val token: String? = null,
        @ProtoNumber(15) val copyright: PlanTextAndHtml? = null,
        @ProtoNumber(16) val imageId: Int = 0,
        @ProtoNumber(17) @Serializable(with = DateSerializer::class) val updated: Date? = null,
        @ProtoNumber(18) val completionPercentage: Float = 0f,
        @ProtoNumber(19) val emailDelivery: Int = 0,
        @ProtoNumber(20) val emailDeliveryVersionId: Int = 0,
        @ProtoNumber(21) @Serializable(with = DateSerializer::class) val end: Date? = null,
        @ProtoNumber(22) val languageTag: String? = null,
        @ProtoNumber(23) val isPrivate: Boolean? = null,
        @ProtoNumber(24) val startDay: Int? = null,
        @ProtoNumber(25) @Serializable(with = DateSerializer::class) val start: Date? = null,
        @ProtoNumber(26) @Serializable(with = DateSerializer::class) val subscribed: Date? = null,
        @ProtoNumber(27) val subscriptionId: String? = null,
        @ProtoNumber(28) val userAvatarUrl: PlanImageUrls? = null,
        @ProtoNumber(29) val userId: Int = 0,
        @ProtoNumber(30) val username: String? = null,
        @ProtoNumber(31) val rating: Int? = null,
        @ProtoNumber(32) @Serializable(with = DateSerializer::class) val lastCompleted: Date? = null,
        @ProtoNumber(33) val canRate: Boolean = false,
        @ProtoNumber(34) val hasDevotionalAudio: Boolean = false,
        @ProtoNumber(35) val languageTags: List<String> = emptyList()
) { init { freeze() } }
