/*
 * Holds one recommended reading plan as decoded from JSON with kotlinx.serialization, mapping
 * snake_case keys onto Kotlin properties and parsing the date fields through DateSerializer.
 */
package landatro.red.plans.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.DateSerializer

/**
 * Only id and createdDt lack defaults, so decoding fails when either key is absent. Other missing
 * keys fall back to null, or to false for the two flags.
 */
@Serializable
data class RecommendedPlanView(
    val id: Int,
    @SerialName("short_url") val shortUrl: String? = null,
    val images: List<PlanImage>? = null,
    @SerialName("total_days") val totalDays: Int? = null,
    @Serializable(with = DateSerializer::class) @SerialName("created_dt") val createdDt: Date,
    @SerialName("publisher_url") val publisherUrl: String? = null,
    val type: String? = null,
    @SerialName("version_id") val versionId: Int? = null,
    @Serializable(with = DateSerializer::class) @SerialName("default_start_dt") val defaultStartDt: Date? = null,
    val slug: String? = null,
    val about: PlansRecommendedAbout? = null,
    @SerialName("formatted_length") val formattedLength: PlansDefault? = null,
    val name: PlansDefault? = null,
    val token: String? = null,
    val copyright: PlansRecommendedCopyright? = null,
    @Serializable(with = DateSerializer::class) @SerialName("updated_dt") val updatedDt: Date? = null,
    @SerialName("language_tag") val languageTag: String? = null,
    val `private`: Boolean = false,
    @SerialName("has_devotional_audio") val hasDevotionalAudio: Boolean = false
)
