/*
 * Serializable analytics event marking the end of a trial, with an optional version and success
 * flag under protobuf tags 1 and 2. The creation date defaults to now() and is frozen along with
 * the instance.
 */
package landatro.red.dataman.api.model.bible

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

@Serializable
@SerialName("bible.TrialEndEvent")
data class TrialEndEvent(

    @ProtoNumber(1)
    val version: Int? = null,

    @ProtoNumber(2)
    val success: Boolean? = null,

    @ProtoNumber(200)
    @Serializable(with = DateSerializer::class)
    override val created: Date = now()

) : AbstractAnalyticsEvent(), java.io.Serializable {
    /**
     * The init block runs on every construction, copy() included, so each instance is passed to
     * freeze right after its fields are set.
     */
    init {
        this.freeze()
    }
}
