package landatro.red.bible.service.repository.storage.bible

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.model.Build

/**
 * Records and saves the state of what version and build of a version has been downloaded.
 */
@Serializable
@OptIn(ExperimentalSerializationApi::class)
data class OfflineState(
        @ProtoNumber(1) val versionId: Int, 
        @ProtoNumber(2) val build: Build,
        @ProtoNumber(10) val storageFormat: Int? = null,
        @ProtoNumber(11) val trial: TrialState? = null
) {
    /**
     * Instances are frozen on creation so they can be shared across threads without copying.
     */
    init { this.freeze() }
    
    /**
     * Values expected in storageFormat; a null format marks neither model.
     */
    companion object {
        /** Identifies older compression models */
        const val VERSION_1 = 1
        /** Identifies new compression models */
        const val VERSION_2 = 2
    }
}
