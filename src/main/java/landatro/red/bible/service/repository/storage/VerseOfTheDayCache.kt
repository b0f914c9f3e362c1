/*
 * Protobuf-stored verses of the day for one version, with a day-keyed lookup rebuilt on each
 * construction.
 */
package landatro.red.bible.service.repository.storage

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.model.VerseOfTheDay

@Serializable
data class VerseOfTheDayCache(
    @ProtoNumber(1)
    val versionId: Int,
    @ProtoNumber(2)
    val languageTag: String?,
    @ProtoNumber(3)
    private val votd: List<VerseOfTheDay>
) {
    /**
     * Not serialized; on duplicate days the last entry after the stable sort wins.
     */
    @Transient
    val votdByDay: Map<Int, VerseOfTheDay> = votd.sortedBy { vd -> vd.day }.associateBy { vd -> vd.day }
    /**
     * Runs after votdByDay is set, since initializers run in declaration order.
     */
    init {
        freeze()
    }
}
