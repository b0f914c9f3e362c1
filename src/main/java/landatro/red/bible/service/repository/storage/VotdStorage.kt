/*
 * Stores verse-of-the-day data: the preferred version and language tag live in shared settings,
 * and protobuf-encoded caches live under a ".votd" directory in internal storage. There are three
 * kinds of cache file: a single "days" file, one list file per version and language pair, and one
 * content file per day inside a "votd-<version>-<tag>" subdirectory. Each suspend method that
 * touches those files takes the one shared lock with a fresh owner and releases it in finally, so
 * file access is serialized. Writing a list file also records the current time in settings for
 * that version and language pair.
 */
package landatro.red.bible.service.repository.storage

import java.io.File
import red.platform.Log
import red.platform.http.DefaultSerializer
import red.platform.http.FormatType
import red.platform.io.deleteRecursively
import red.platform.io.fileSystem
import red.platform.now
import red.platform.settings.Settings
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.platform.toMillis
import landatro.red.bible.model.CachedInternalChapterPart
import landatro.red.bible.model.ReferenceDetailWithHuman
import landatro.red.bible.model.VerseOfTheDay
import landatro.red.bible.model.asChapterNode
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.repository.BibleRepository
import landatro.red.bible.service.repository.VersionRepository

internal object VotdStorage {
    private const val preferredVersionKey = "red.votd.preferred.version"
    private const val preferredLanguageKey = "red.votd.preferred.language"
    private const val lastCachedTimeKey = "red.votd.last.cached.time"

    /**
     * Taken by every cache-file method; the settings getters and setters, including
     * getLastCachedTime, run without it.
     */
    private val lock = SuspendedLock()

    private fun getCacheDir(): File = fileSystem.newFile(fileSystem.internalStorage, ".votd")

    fun getPreferredVersionId(): Int {
        // When no preference has been stored, the version of BibleRepository.currentReference is
        // returned.
        return Settings.bibleSharedSettings.getInt(preferredVersionKey, default = BibleRepository.currentReference.version)
    }

    fun setPreferredVersionId(versionId: Int) {
        Settings.bibleSharedSettings.edit().putInt(preferredVersionKey, versionId).commit()
    }

    fun getPreferredLanguageTag(): String? {
        return Settings.bibleSharedSettings.getString(preferredLanguageKey)
    }

    /**
     * A null tag removes the stored key instead of writing a value.
     */
    fun setPreferredLanguageTag(languageTag: String?) {
        if (languageTag == null) {
            Settings.bibleSharedSettings.edit().remove(preferredLanguageKey).commit()
        } else {
            Settings.bibleSharedSettings.edit().putString(preferredLanguageKey, languageTag).commit()
        }
    }

    suspend fun getCachedDays(): CachedVotdDays? {
        // A new owner per call keeps lock and unlock paired, and the finally block releases the
        // lock even after an early return or a thrown exception.
        val owner = newLockOwner()
        try {
            lock.lock(owner)
            val cache = fileSystem.newFile(getCacheDir(), "days")
            if (fileSystem.exists(cache)) {
                // A file that exists but cannot be opened gives null, just as a missing file does;
                // deserialization errors are not caught here and reach the caller after the
                // unlock.
                return fileSystem.open(cache)?.let {
                    DefaultSerializer.deserialize(FormatType.PROTOBUF, CachedVotdDays.serializer(), it)
                }
            }

            return null
        } finally {
            lock.unlock(owner)
        }
    }

    suspend fun setCachedDays(days: CachedVotdDays) {
        val owner = newLockOwner()
        try {
            lock.lock(owner)
            val dir = getCacheDir()
            // The directory must exist before writeFile, because the "days" file sits inside it.
            if (!fileSystem.exists(dir)) {
                fileSystem.mkdirs(dir)
            }
            val cache = fileSystem.newFile(dir, "days")
            val data = DefaultSerializer.serialize(FormatType.PROTOBUF, CachedVotdDays.serializer(), days)
            fileSystem.writeFile(cache, data)
        } finally {
            lock.unlock(owner)
        }
    }

    fun getLastCachedTime(versionId: Int, languageTag: String?): Long {
        // The key joins the version and the tag, so a null tag becomes the text "null"; version 1
        // with no tag reads "red.votd.last.cached.time.1.null".
        return Settings.bibleSharedSettings.getLong("$lastCachedTimeKey.$versionId.$languageTag")
    }

    private fun setLastCachedTime(versionId: Int, languageTag: String?, time: Long) {
        Settings.bibleSharedSettings.edit().putLong("$lastCachedTimeKey.$versionId.$languageTag", time).commit()
    }

    /**
     * Removes the whole ".votd" tree, including the per-day subdirectories, but leaves the
     * last-cached times in settings untouched.
     */
    suspend fun clearCache() {
        val owner = newLockOwner()
        try {
            lock.lock(owner)
            val dir = getCacheDir()
            if (fileSystem.exists(dir)) {
                deleteRecursively(dir)
            }
        } finally {
            lock.unlock(owner)
        }
    }

    /**
     * Called only inside locked sections, and creates the cache directory so a later write can
     * succeed. Version 59 with tag "en" maps to "59-en.cache"; a null tag gives "59-null.cache".
     */
    private suspend fun getVerseOfTheDayCacheFile(versionId: Int, languageTag: String?): File {
        val dir = getCacheDir()
        if (!fileSystem.exists(dir)) {
            fileSystem.mkdirs(dir)
        }

        return fileSystem.newFile(dir, "$versionId-$languageTag.cache")
    }

    suspend fun getVerseOfTheDay(versionId: Int, languageTag: String?): VerseOfTheDayCache? {
        val owner = newLockOwner()
        try {
            lock.lock(owner)
            val cache = getVerseOfTheDayCacheFile(versionId, languageTag)
            if (!fileSystem.exists(cache)) {
                return null
            }

            // A file that exists but cannot be opened throws from this method, because this line
            // sits outside the inner try; only corrupt contents are logged and turned into null.
            val cached = fileSystem.open(cache) ?: error("Could not open file")
            return try {
                DefaultSerializer.deserialize(FormatType.PROTOBUF, VerseOfTheDayCache.serializer(), cached)
            } catch (ex: Exception) {
                Log.e(VotdStorage::class.simpleName!!, "Error deserializing VerseOfTheDayCache", ex)
                null
            }
        } finally {
            lock.unlock(owner)
        }
    }

    suspend fun setVerseOfTheDay(versionId: Int, languageTag: String?, votd: List<VerseOfTheDay>): VerseOfTheDayCache {
        val owner = newLockOwner()
        try {
            lock.lock(owner)
            val model = VerseOfTheDayCache(versionId, languageTag, votd)
            val cache = getVerseOfTheDayCacheFile(versionId, languageTag)
            val data = DefaultSerializer.serialize(FormatType.PROTOBUF, VerseOfTheDayCache.serializer(), model)
            fileSystem.writeFile(cache, data)
            // The timestamp is written after the file, so a failed write leaves the previous time
            // in place.
            setLastCachedTime(versionId, languageTag, now().toMillis())
            return model
        } finally {
            lock.unlock(owner)
        }
    }

    /**
     * Per-day path, for example ".votd/votd-59-en/123.cache" for version 59, tag "en" and day 123;
     * the subdirectory is created on demand, even for reads and removals.
     */
    private suspend fun getVotdCacheFile(versionId: Int, languageTag: String?, day: Int): File {
        val dir = fileSystem.newFile(getCacheDir(), "votd-$versionId-$languageTag")
        if (!fileSystem.exists(dir)) {
            fileSystem.mkdirs(dir)
        }

        return fileSystem.newFile(dir, "$day.cache")
    }

    suspend fun addCache(day: VerseOfTheDay, languageTag: String?) {
        val owner = newLockOwner()
        try {
            lock.lock(owner)
            // Only CachedInternalChapterPart content can be stored. The file is keyed by the
            // content's own reference version, not by any version the caller holds, so getCache
            // must be asked with that version.
            val content = day.content ?: error("Missing votd content for ${day.day}")
            if (content !is CachedInternalChapterPart)
                throw IllegalArgumentException("Expected cached internal chapter part for day ${day.day}")
            Log.w(
                VotdStorage::class.simpleName!!,
                "Adding cached item: ${content.reference.version} / $languageTag / ${day.day}"
            )
            val cache = getVotdCacheFile(content.reference.version, languageTag, day.day)
            // The stored reference keeps the human text, the USFM list and the version id, but not
            // the version object; getCache looks that up again when it reads.
            val data = DefaultSerializer.serialize(
                FormatType.PROTOBUF,
                VerseOfTheDayContentCache.serializer(),
                VerseOfTheDayContentCache(
                    content = content.content,
                    day = day,
                    reference = ReferenceDetailWithHuman(content.human, content.reference.usfmList,
                        content.reference.version)
                )
            )
            fileSystem.writeFile(cache, data)
        } finally {
            lock.unlock(owner)
        }
    }

    suspend fun getCache(versionId: Int, languageTag: String?, day: Int): VerseOfTheDay? {
        val owner = newLockOwner()
        try {
            lock.lock(owner)
            val cache = getVotdCacheFile(versionId, languageTag, day)
            if (!fileSystem.exists(cache)) {
                return null
            }

            // If the fresh lookup fails, the stored copy is used without the freshness check; if
            // that also throws, the cached entry is treated as absent and the file is kept.
            val version: BibleVersion = try {
                VersionRepository.getVersion(versionId, checkFreshness = true)
            } catch (ex: NullPointerException) {
                try {
                    VersionRepository.getVersion(versionId, checkFreshness = false)
                } catch (ex2: NullPointerException) {
                    Log.e(VotdStorage::class.simpleName!!, "Failed to get version", ex2)
                    return null
                }
            }

            Log.w(VotdStorage::class.simpleName!!, "Getting cached item: $versionId / $languageTag / $day")
            // If the open returns null, the entry is reported as absent.
            val bytes = fileSystem.open(cache)
            return if (bytes != null) {
                try {
                    val item = DefaultSerializer.deserialize(FormatType.PROTOBUF, VerseOfTheDayContentCache.serializer(), bytes)
                    // Returns the stored day with its content replaced by a new part built from
                    // the version just looked up; a null item or a null day yields null.
                    item?.day?.copy(content = CachedInternalChapterPart(
                        version,
                        item.reference.reference,
                        item.content.asChapterNode()
                    ))
                } catch (ex: Exception) {
                    // Deserialization failures are logged and treated as a missing entry, and the
                    // file stays on disk.
                    Log.e(
                            VotdStorage::class.simpleName!!,
                            "Failed to deserialize votd cache item: $versionId / $languageTag / $day",
                            ex
                        )
                    null
                }
            } else {
                null
            }
        } finally {
            lock.unlock(owner)
        }
    }

    suspend fun removeCache(versionId: Int, languageTag: String?, day: Int): Boolean {
        val owner = newLockOwner()
        try {
            lock.lock(owner)
            Log.w(VotdStorage::class.simpleName!!, "Removing cached item: $versionId / $languageTag / $day")
            val cache = getVotdCacheFile(versionId, languageTag, day)
            // Returns whatever deleteFile reports.
            return fileSystem.deleteFile(cache)
        } finally {
            lock.unlock(owner)
        }
    }
}
