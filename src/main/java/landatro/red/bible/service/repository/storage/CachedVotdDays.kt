/*
 * Protobuf-serializable record of day numbers kept for one version id and language tag; days
 * defaults to empty.
 */
package landatro.red.bible.service.repository.storage

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CachedVotdDays(
    @ProtoNumber(1) val versionId: Int,
    @ProtoNumber(2) val languageTag: String,
    @ProtoNumber(3) val days: List<Int> = listOf()
)
