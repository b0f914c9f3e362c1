/*
 * Holds a moment's category, date range, recurrence rule and suggestion flag for
 * kotlinx.serialization, mapping snake_case keys to these fields and reading dates through
 * DateSerializer.
 */
package landatro.red.moments.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.DateSerializer

/**
 * Every field has a default, so input missing any key still decodes.
 */
@Serializable
data class MomentClientSideBehavior(
    val category: String? = null,
    @SerialName("start_dt")
    @Serializable(with = DateSerializer::class)
    val startDate: Date? = null,
    @SerialName("end_dt")
    @Serializable(with = DateSerializer::class)
    val endDate: Date? = null,
    val rrule: String? = null,
    @SerialName("has_suggestions")
    val hasSuggestions: Boolean = false,
    @SerialName("expanded_dt")
    val expanded: List<String>? = null
)
