package landatro.red.stories.service

import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import red.platform.Log
import red.platform.currentTimeMillis
import red.platform.http.FormatType
import red.platform.io.deleteRecursively
import red.platform.io.fileSystem
import red.platform.settings.Settings
import red.platform.threads.SuspendLockOwner
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.tasks.CoroutineDispatchContext
import red.tasks.CoroutineDispatchers
import landatro.red.stories.api.StoriesApiSerializer

/**
 * Internal storage/cache for [StoriesService].
 */
internal object Storage {
    private val lock = SuspendedLock()
    private val cacheTimesLock = SuspendedLock()
    private val startedLessonsLock = SuspendedLock()

    /**
     * Deletes the storage directory.
     *
     * Any/all data will be deleted.
     */
    suspend fun deleteAll() {
        // Delete purge info
        Settings.redSettings.edit().remove("red.settings.stories.last_purge").commit()

        // Delete files
        baseDir.deleteRecursively()
    }

    /**
     * Returns at once; the write and the cache-time update happen later on the IO dispatcher, so a
     * load right after this call may not see the data yet.
     */
    fun <T> save(data: T, serializer: KSerializer<T>, type: String, id: String) {
        // Launch on the IO dispatcher.
        CoroutineDispatchers.launch(CoroutineDispatchContext.IO) {
            // One owner is shared by the outer lock and the nested cache-times lock so that every
            // step of this save runs under the same holder.
            val owner = newLockOwner()
            try {
                lock.lock(owner)

                // Write object
                save(serializer, data, arrayOf(type, id))

                // Update cache times
                writeCacheTimes(owner) {
                    // Only the id is keyed, not the type, so the same id saved under two types
                    // shares one timestamp.
                    it + (id to currentTimeMillis())
                }
            } finally {
                lock.unlock(owner)
            }
        }
    }

    /**
     * Returns null when the file is absent but throws when it exists and cannot be opened.
     */
    suspend fun <T> load(serializer: KSerializer<T>, path: Array<String>): T? {
        val file = file(path)

        // Read file.
        return if (fileSystem.exists(file)) {
            val data = fileSystem.open(file) ?: throw Exception("Failed to read file: $file")
            StoriesApiSerializer.deserialize(FormatType.PROTOBUF, serializer, data)
        } else {
            null
        }
    }

    private suspend fun <T> save(serializer: KSerializer<T>, data: T, path: Array<String>) {
        val file = file(path)
        val buffer = StoriesApiSerializer.serialize(FormatType.PROTOBUF, serializer, data)

        fileSystem.writeFile(file, buffer)
    }

    suspend fun getCacheTimes(owner: SuspendLockOwner): Map<String, Long> =
        CoroutineDispatchers.withIO {
            try {
                // Lock file
                cacheTimesLock.lock(owner)

                // A missing cache file reads as an empty map, so the first write starts from
                // nothing.
                load(
                    MapSerializer(String.Companion.serializer(), Long.Companion.serializer()),
                    arrayOf("cache_time.cache")
                ) ?: emptyMap()
            } finally {
                // Unlock file
                cacheTimesLock.unlock(owner)
            }
        }

    /**
     * The read-modify-write runs under cacheTimesLock, so two callers cannot interleave and lose
     * each other's entries.
     */
    suspend fun writeCacheTimes(owner: SuspendLockOwner, block: (Map<String, Long>) -> Map<String, Long>) {
        CoroutineDispatchers.withIO {
            try {
                // Lock file
                cacheTimesLock.lock(owner)

                // Read cache times
                val times = getCacheTimes(owner)

                // Write cache times
                save(
                    MapSerializer(String.Companion.serializer(), Long.Companion.serializer()),
                    block(times),
                    arrayOf("cache_time.cache")
                )
            } finally {
                // Unlock file
                cacheTimesLock.unlock(owner)
            }
        }
    }

    /**
     * An empty path leaves file null, and the final `!!` then throws.
     */
    suspend fun file(path: Array<String>): File {
        val base = baseDir
        var file: File? = null

        // Iterate through each file path item.
        path.forEach { fileName ->
            // Resolve the file path.
            // If there's no file yet, start from the base directory... Otherwise, keep resolving.
            file = if (file == null)
                // Each segment nests under the previous one, so arrayOf("lessons", id) becomes
                // stories/lessons/id.
                fileSystem.newFile(base, fileName)
            else
                fileSystem.newFile(file!!, fileName)
        }

        file?.let { f ->
            // Ensure parent dir exists
            fileSystem.getParent(f)?.let { parent ->
                if (!fileSystem.exists(parent) && !fileSystem.mkdirs(parent))
                    // A mkdirs failure is only logged, so the later read or write on this file is
                    // where the error shows.
                    Log.e("StoriesStorage", "Failed to mkdir: $parent")
            }
        }

        // Return file
        return file!!
    }

    /**
     * Deletes any lessons that haven't been touched recently.
     *
     * @param force - If true, will force a purge.
     * @param currentTimeInMillis - The current time in milliseconds.
     */
    suspend fun purgeInvalidCacheFromDisk(force: Boolean = false, currentTimeInMillis: Long) {
        // The default of 0 for the last purge makes the first call always purge.
        CoroutineDispatchers.withIO {
            // Lock disk operations.
            val owner = newLockOwner()
            try {
                // Holding the main lock keeps saves from adding cache times while entries are
                // being deleted.
                lock.lock(owner)

                // Get the last time we purged.
                val lastPurge = Settings.redSettings.getLong("red.settings.stories.last_purge", 0L)

                // Should we purge? (at most once a day unless forced)
                if (force || currentTimeInMillis >= (lastPurge + 86400000)) {
                    // Ids of the items that were deleted.
                    val deletedItems = mutableSetOf<String>()

                    // Get lesson cache time
                    val times = getCacheTimes(owner)

                    // Delete items cached more than two days ago
                    times.forEach { entry ->
                        try {
                            // 172800000 ms is two days and 86400000 ms is one day; for example, an
                            // item cached at 0 is deleted by a purge at 172800001 but kept at
                            // 172800000.
                            val cacheTimestamp: Long = entry.value
                            val id: String = entry.key

                            // Delete file
                            if (currentTimeInMillis > (cacheTimestamp + 172800000)) {
                                file(arrayOf("lessons", id)).deleteRecursively()

                                // Mark item as deleted
                                deletedItems.add(id)
                            }
                        } catch (t: Exception) {
                            // Don't delete it from the map because we failed to delete it..
                            // We will try again later.
                            Log.e("StoriesService", "Error deleting cache file", t)
                        }
                    }

                    // Remove deleted items from map, then save.
                    writeCacheTimes(owner) { it - deletedItems }

                    // Save last purge
                    Settings.redSettings.edit().putLong("red.settings.stories.last_purge", currentTimeInMillis).commit()
                }
            } finally {
                // The last-purge time is updated even when some deletions failed, so those ids are
                // retried only after the next day passes.
                lock.unlock(owner)
            }
        }
    }

    /**
     * Purges started lesson ids from disk that are not contained in the given [ids].
     *
     * Any purged ids will become unstarted lessons.
     */
    suspend fun purgeStartedLessonIds(ids: Set<Int>) {
        CoroutineDispatchers.withIO {
            // Lock disk operations.
            val owner = newLockOwner()
            try {
                lock.lock(owner)

                // Keeps only ids present in both sets; for example, stored {1, 2, 3} with ids {2,
                // 4} leaves {2}, and an empty ids set clears every started lesson.
                writeStartedLessonsIds(owner) { lessonIds: Set<Int> ->
                    lessonIds.intersect(ids)
                }
            } finally {
                lock.unlock(owner)
            }
        }
    }

    /**
     * Indicates a lesson has been started.
     *
     * When you call this, it will set the lesson as started on disk.
     * You can retrieve the started lesson ids via [getStartedLessonsIds].
     */
    suspend fun setLessonStarted(id: Int) {
        CoroutineDispatchers.withIO {
            val owner = newLockOwner()
            // Takes only startedLessonsLock, not the main lock, so this can run during a purge of
            // the disk cache.
            writeStartedLessonsIds(owner) { ids ->
                ids + id
            }
        }
    }

    /**
     * Indicates if a given lesson has been started or not.
     */
    suspend fun getLessonStarted(id: Int): Boolean =
        CoroutineDispatchers.withIO {
            // A fresh owner is used here because no outer lock is held.
            getStartedLessonsIds().contains(id)
        }

    /**
     * Callers already inside writeStartedLessonsIds must pass their owner so the nested lock is
     * taken by the same holder.
     */
    suspend fun getStartedLessonsIds(owner: SuspendLockOwner = newLockOwner()): Set<Int> =
        CoroutineDispatchers.withIO {
            try {
                // Lock file
                startedLessonsLock.lock(owner)

                load(SetSerializer(Int.Companion.serializer()), arrayOf("watched_lessons.cache")) ?: emptySet()
            } finally {
                // Unlock file
                startedLessonsLock.unlock(owner)
            }
        }

    /**
     * The read-modify-write runs under startedLessonsLock so concurrent starts do not overwrite
     * each other.
     */
    suspend fun writeStartedLessonsIds(owner: SuspendLockOwner, block: (Set<Int>) -> Set<Int>) {
        CoroutineDispatchers.withIO {
            try {
                // Lock file
                startedLessonsLock.lock(owner)

                // Read started lessons
                val startedLessons = getStartedLessonsIds(owner)

                // Write lessons
                save(
                    SetSerializer(Int.Companion.serializer()),
                    block(startedLessons),
                    arrayOf("watched_lessons.cache")
                )
            } finally {
                // Unlock file
                startedLessonsLock.unlock(owner)
            }
        }
    }

    /**
     * Gets the base storage directory for the [StoriesService].
     */
    private val baseDir: File get() =
        fileSystem.newFile(fileSystem.internalCacheDirectory, "stories")
}
