/*
 * Holds one plan collection as decoded by kotlinx.serialization, with snake_case keys mapped to
 * camelCase properties.
 */
package landatro.red.plans.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input missing any key still decodes, leaving that property
 * null.
 */
@Serializable
data class PlanCollection(
    val id: Int? = null,
    val title: String? = null,
    val slug: String? = null,

    @SerialName("image_id")
    val imageId: Int? = null,

    val gradient: CollectionGradient? = null,
    val type: CollectionType? = null,
    val display: CollectionDisplay? = null,

    @SerialName("has_devotional_audio")
    val hasDevotionalAudio: Boolean? = null,

    @SerialName("formatted_length")
    val formattedLength: String? = null,

    val rating: Float? = null,
)
