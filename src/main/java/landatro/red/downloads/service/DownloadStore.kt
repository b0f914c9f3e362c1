/*
 * Keeps every download in one protobuf-encoded list in downloads/downloads.db under internal
 * storage, and rewrites the whole file on each change. Each public method makes a fresh lock
 * owner, holds the shared lock around its read-modify-write, and passes that owner to the private
 * read and write helpers so they take the same lock again. An edit removes the old entry and
 * appends the changed copy.
 */
package landatro.red.downloads.service

import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.protobuf.ProtoBuf
import red.platform.currentTimeMillis
import red.platform.http.URL
import red.platform.io.fileSystem
import red.platform.threads.SuspendLockOwner
import red.platform.threads.SuspendedLock
import red.platform.threads.incr
import red.platform.threads.newLockOwner
import landatro.red.downloads.model.Download
import landatro.red.downloads.model.DownloadHeaders
import landatro.red.downloads.model.DownloadPriority
import landatro.red.downloads.model.DownloadState

internal object DownloadStore {
    private val lock = SuspendedLock()
    /**
     * Seeded with the current time rather than zero, so ids in a new process do not restart from
     * the beginning; each new download draws its id from here.
     */
    private val ids = AtomicLong(currentTimeMillis())

    suspend fun getDownloads(): List<Download> {
        return getDownloads(newLockOwner())
    }

    // The owner is passed along so nested calls holding the lock can take it again
    private suspend fun getDownloads(owner: SuspendLockOwner): List<Download> {
        lock.lock(owner)
        try {
            val file = fileSystem.newFile(
                parent = fileSystem.internalStorage,
                "downloads/downloads.db",
            )
            if (!fileSystem.exists(file)) return emptyList()
            val data = fileSystem.open(file)
            return data?.let {
                ProtoBuf.decodeFromByteArray<List<Download>>(ListSerializer(Download.serializer()), it)
            } ?: emptyList()
        } finally {
            lock.unlock(owner)
        }
    }

    private suspend fun setDownloads(downloads: List<Download>, owner: SuspendLockOwner) {
        lock.lock(owner)
        try {
            val file = fileSystem.newFile(
                parent = fileSystem.internalStorage,
                "downloads/downloads.db",
            )
            // The downloads directory is created on demand, since the first write may come before
            // it exists.
            val parent = fileSystem.getParent(file) ?: error("Missing downloads parent")
            if (!fileSystem.exists(parent)) {
                fileSystem.mkdirs(parent)
            }
            val proto = ProtoBuf.encodeToByteArray<List<Download>>(ListSerializer(Download.serializer()), downloads)
            fileSystem.writeFile(file, proto)
        } finally {
            lock.unlock(owner)
        }
    }

    private suspend fun editDownload(
        id: Long,
        owner: SuspendLockOwner,
        block: (Download) -> Download,
    ) {
        lock.lock(owner)
        try {
            val allDownloads = getDownloads(owner)
            // first throws if no entry has this id, so editing a deleted download fails and
            // nothing is written.
            val download = allDownloads.first {
                it.id == id
            }
            val others = allDownloads.filter {
                it.id != id
            }
            // The edited copy goes after the others, so editing id 2 in [1, 2, 3] stores [1, 3,
            // 2'] and list order changes.
            setDownloads(others + block(download), owner)
        } finally {
            lock.unlock(owner)
        }
    }

    /**
     * Reads and decodes the whole file for a single lookup, and returns null when no entry
     * matches.
     */
    suspend fun getDownload(id: Long) : Download? {
        return getDownloads().firstOrNull {
            it.id == id
        }
    }

    suspend fun addPendingDownload(
        headers: DownloadHeaders,
        url: URL,
        file: File,
        priority: DownloadPriority,
    ): Download {
        val owner = newLockOwner()
        lock.lock(owner)
        try {
            val download = Download(
                id = ids.incr(),
                identifier = null,
                headers = headers,
                url = url,
                file = file,
                state = DownloadState.Pending,
                priority = priority,
            )
            // Reading and writing inside one hold of the lock keeps two concurrent adds from both
            // reading the old list and losing one of the new entries.
            setDownloads(getDownloads(owner) + download, owner)
            return download
        } finally {
            lock.unlock(owner)
        }
    }

    suspend fun setDownloadState(id: Long, state: DownloadState) {
        editDownload(id, newLockOwner()) {
            it.copy(
                state = state,
            )
        }
    }

    suspend fun setDownloadStateAndIdentifier(
        id: Long,
        state: DownloadState,
        identifier: String?,
    ) {
        editDownload(id, newLockOwner()) {
            it.copy(
                identifier = identifier,
                state = state,
            )
        }
    }

    suspend fun deleteDownload(id: Long) {
        val owner = newLockOwner()
        lock.lock(owner)
        try {
            // An id that matches nothing leaves the list unchanged, but the file is still
            // rewritten.
            setDownloads(getDownloads(owner).filter {
                it.id != id
            }, owner)
        } finally {
            lock.unlock(owner)
        }
    }
}
