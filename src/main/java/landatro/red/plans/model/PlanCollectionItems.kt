package landatro.red.plans.model

import kotlinx.serialization.Serializable

/**
 * Wrapper for collections of format:
 * {"collections":[]}
 */
@Serializable
data class PlanCollectionItems(
    val collections: List<PlanCollections>? = null
)
