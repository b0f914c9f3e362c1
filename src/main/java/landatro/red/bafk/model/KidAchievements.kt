/*
 * One page of kid achievements, decoded from JSON or protobuf: the list sits under "data", and
 * nextPage tells whether another page follows.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
public data class KidAchievements(

    @SerialName("data")
    @ProtoNumber(number = 1)
    val achievements: List<KidAchievement>,
    @SerialName("page_size")
    @ProtoNumber(number = 2)
    val pageSize: Int,
    @SerialName("next_page")
    @ProtoNumber(number = 3)
    val nextPage: Boolean
) {
    /**
     * Runs for every instance, decoded ones included, so each passes through freeze().
     */
    init {
        freeze()
    }
}
