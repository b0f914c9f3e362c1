/*
 * Holds one page of reading plan results with the next page number and a total; every field may be
 * absent and then stays null.
 */
package landatro.red.plans.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class PlanResults(
    @SerialName("next_page") val nextPage: Int? = null,
    val total: Int? = null,
    @SerialName("reading_plans") val plans: List<PlanResult>? = null
) {
    init { this.freeze() }
}
