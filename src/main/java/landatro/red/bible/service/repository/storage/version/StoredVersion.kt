package landatro.red.bible.service.repository.storage.version

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import landatro.red.bible.model.Version

/**
 * [Version] model with a stored timestamp attached.
 */
@Serializable
data class StoredVersion constructor(
    @ProtoNumber(1) val version: Version,
    @ProtoNumber(2) val stored: Long = 0L,
)
