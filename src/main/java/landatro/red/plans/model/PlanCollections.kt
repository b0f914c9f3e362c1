package landatro.red.plans.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wrapper class for PlanCollection data.
 */
@Serializable
data class PlanCollections (
    val id: Int? = null,
    val items : List<PlanCollection>? = null,
    @SerialName("has_collections")
    val hasCollections: Boolean = false,
    @SerialName("next_page")
    val nextPage: Int? = null,
    val title: String? = null
)
