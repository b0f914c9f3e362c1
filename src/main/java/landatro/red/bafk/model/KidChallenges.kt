/*
 * Holds one page of KidChallenge records, with the page size and a flag saying whether more pages
 * follow.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * SerialName gives the JSON keys data, page_size and next_page, and protobuf tags 1 to 3 identify
 * the fields; init calls freeze() on every instance.
 */
@Serializable
data class KidChallenges(
    @ProtoNumber(1) @SerialName("data") val challenges: List<KidChallenge>,
    @ProtoNumber(2) @SerialName("page_size") val pageSize: Int,
    @ProtoNumber(3) @SerialName("next_page") val nextPage: Boolean
) { init { freeze() } }
