// Kids: one page of the account's kids
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * nextPage is a flag, not a cursor: it is true when another page follows.
 */
@Serializable
data class Kids(
    @SerialName("data")
    val kids: List<Kid>,

    @SerialName("page_size")
    val pageSize: Int,

    @SerialName("next_page")
    val nextPage: Boolean
)
