/*
 * Holds the plan settings as a serializable protobuf message, where each field is matched by its
 * ProtoNumber tag. Tag 1 is not used, so the tags run from 2 to 9.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
public data class PlansConfiguration(
    @ProtoNumber(2) public val images: PlansConfigurationImage,
    @ProtoNumber(3) public val languageTags: List<String>,
    @ProtoNumber(4) public val maxPageSize: Int,
    @ProtoNumber(5) public val content: PlansConfigurationContent,
    @ProtoNumber(6) public val additionalContentAudioUrl: String,
    @ProtoNumber(7) public val updateStartDtTimer: Int,
    @ProtoNumber(8) public val maxCommentLength: Int,
    @ProtoNumber(9) public val maxParticipants: Int,
) {
    /**
     * Calls freeze() on each new instance, after all eight properties have been set.
     */
    init {
        freeze()
    }
}
