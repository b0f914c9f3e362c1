/*
 * Holds one page of KidCollectible entries, with the page size and a flag saying whether another
 * page follows.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Keys and tags match KidChallenges: data, page_size and next_page in JSON, and protobuf tags 1 to
 * 3.
 */
@Serializable
data class KidCollectibles(
    @ProtoNumber(1) @SerialName("data") val collectibles: List<KidCollectible>,
    @ProtoNumber(2) @SerialName("page_size") val pageSize: Int,
    @ProtoNumber(3) @SerialName("next_page") val nextPage: Boolean
) { init { freeze() } }
