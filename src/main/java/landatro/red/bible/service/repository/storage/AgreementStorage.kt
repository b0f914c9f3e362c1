/*
 * Persists offline version agreements as a protobuf-encoded file named .agreements in the internal
 * bibles folder. Every method rebuilds the same path from getBiblesFolder, so reading, writing and
 * clearing all act on that one file, and a read returns null when the file is absent.
 */
package landatro.red.bible.service.repository.storage

import java.io.File
import kotlinx.serialization.protobuf.ProtoBuf
import red.platform.io.StorageTypeLocation
import red.platform.io.fileSystem
import landatro.red.bible.model.OfflineVersionAgreements

object AgreementStorage : AbstractStorage() {
    suspend fun clearCache() {

        val biblesFolder = getBiblesFolder(StorageTypeLocation.Internal)
        val file = fileSystem.newFile(biblesFolder, name = ".agreements")

        // Deleting only after an existence check makes clearing a no-op when nothing was ever
        // stored.
        if (!(fileSystem.exists(file))) return

        fileSystem.deleteFile(file)
    }

    suspend fun getOfflineAgreements(): OfflineVersionAgreements? {
        val biblesFolder = getBiblesFolder(StorageTypeLocation.Internal)
        val file = fileSystem.newFile(biblesFolder, name = ".agreements")

        if (!fileSystem.exists(file)) {
            return null
        }

        // A null result from open also yields null instead of being decoded.
        return fileSystem.open(file)?.let { storedBytes: ByteArray ->
            ProtoBuf.decodeFromByteArray(OfflineVersionAgreements.serializer(), storedBytes)
        }
    }

    suspend fun setOfflineAgreements(agreements: OfflineVersionAgreements) {
        val biblesFolder = getBiblesFolder(StorageTypeLocation.Internal)
        val file = fileSystem.newFile(biblesFolder, name = ".agreements")

        val protoBytes = ProtoBuf.encodeToByteArray(OfflineVersionAgreements.serializer(), agreements)
        fileSystem.writeFile(file, protoBytes)
    }
}
