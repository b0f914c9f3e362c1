// The build range of an offline version (written from its callers: Offline, OfflineState, BibleVersionImplKt).
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleBuild

/**
 * Every field defaults to 0, so an absent build reads as min 0, max 0, version 0.
 */
@Serializable
data class Build(
    @ProtoNumber(1) override val min: Int = 0,
    @ProtoNumber(2) override val max: Int = 0,
    @ProtoNumber(3) override val version: Int = 0
) : BibleBuild {
    init {
        freeze()
    }
}
