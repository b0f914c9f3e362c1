package landatro.red.bible.service.repository.storage.bible

import java.util.concurrent.atomic.AtomicLong
import red.platform.Log
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.platform.threads.value
import red.platform.threads.withLock
import red.tasks.CoroutineDispatchers
import landatro.red.analytics.log
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.repository.BibleRepository
import landatro.red.bible.service.repository.VersionRepository
import landatro.red.dataman.api.model.bible.VersionDownloadFailureEvent
import landatro.red.dataman.api.model.bible.VersionDownloadSuccessEvent
import landatro.red.downloads.service.DownloadListener
import landatro.red.downloads.service.Downloads

/**
 * DownloadListener for bible downloads; tracks completions so they can be started/stopped across
 * racing threads
 *
 * @param version The version of the Bible being downloaded.
 * @param completion The callback to be executed upon completion of the download.
 */
class BibleDownloadListener private constructor(
   private val version: BibleVersion,
   completion: ((success: Boolean, error: Exception?) -> Unit)?,
): DownloadListener {

   /**
    * Holds an immutable, frozen list that is swapped whole under the lock, so it can be shared
    * across threads without mutating it in place.
    */
   private val completions = AtomicReference((completion?.let { listOf(it).freeze() } ?: emptyList()).freeze())
   /**
    * Triple of (finished, succeeded, error); once finished is true, late callers get this stored
    * result instead of being queued.
    */
   private val complete = AtomicReference(Triple<Boolean, Boolean, Exception?>(false, false, null).freeze())
   /**
    * Starts at -1 so no download event matches until a real download id has been assigned.
    */
   private val id = AtomicLong(-1)

   init {
      // Freezes the listener so it can be shared across threads; its state therefore lives only in
      // atomic references.
      freeze()
   }

   var downloadId
      get() = id.value
      set(value) {
         id.value = value
      }

   fun addCompletion(completion: (success: Boolean, error: Exception?) -> Unit) {
      lock.withLock {
         // Checking and appending under the same lock as the completion step means a callback is
         // either queued before the result is published or run with that result, never lost.
         if (complete.value.first) {
            completion.invoke(complete.value.second, complete.value.third)
         } else {
            completions.setAssertTrue(completions.value + completion)
         }
      }
   }

   override fun onDownloadFailed(downloadId: Long, error: Exception) {
      // One listener may hear events for other downloads, so only the id it was given is handled.
      if (downloadId == id.value) {
         Log.e("BibleDownload", "failed", error)

         CoroutineDispatchers.launch {
            VersionDownloadFailureEvent(
               version = version.id,
               metadataBuild = version.metadataBuild,
               message = "Exception: ${error::class.simpleName} Message: ${error.message}"
            ).log()
            // Clears the downloading flag before running callbacks so they see the version as no
            // longer downloading.
            VersionRepository.setDownloading(version.id, downloadId = null)
            Downloads.removeListener(this@BibleDownloadListener)

            lock.withLock {
               // Drops the registry entry so a later newListener call for this version builds a
               // fresh listener instead of reusing this failed one.
               references.setAssertTrue(references.value - version.id)
               completions.value.forEach { completion -> completion.invoke(false, error) }
               // Recorded after the callbacks run, inside the same lock, so addCompletion cannot
               // observe the finished state before the queued callbacks have fired.
               complete.setAssertTrue(Triple(true, false, error))
            }
         }
      }
   }

   override fun onDownloadComplete(downloadId: Long) {
      if (downloadId == id.value) {
         Log.w("BibleDownload", "complete")

         CoroutineDispatchers.launch {
            try {
               try {
                  Log.w("BibleDownload", "About to process")
                  // Removed before processing so no further events reach this listener while the
                  // archive is handled.
                  Downloads.removeListener(this@BibleDownloadListener)

                  Log.w("BibleDownload", "Starting process")
                  BibleRepository.process(version)

                  VersionDownloadSuccessEvent(
                     version = version.id,
                     metadataBuild = version.metadataBuild,
                  ).log()

                  // A failed version refresh is only logged; it must not turn a processed download
                  // into a failure.
                  try {
                     VersionRepository.refreshVersions(version.selectedLanguageTag)
                  } catch(e: Exception) {
                     Log.e("BibleDownload", "Error refreshing list")
                  }
               } finally {
                  // Runs even if processing throws, so a failed version never keeps its stale
                  // listener in the registry.
                  clearDownload(version.id)
               }

               Log.w("BibleDownload", "Process complete")
               lock.withLock {
                  completions.value.forEach { completion -> completion.invoke(true, null) }
                  complete.setAssertTrue(Triple(true, true, null))
               }
            } catch(e: Exception) {
               Log.e("BibleDownload", "failed to process", e)

               VersionDownloadFailureEvent(
                  version = version.id,
                  metadataBuild = version.metadataBuild,
                  message = "Exception (processing): ${e::class.simpleName} Message: ${e.message}"
               ).log()

               lock.withLock {
                  completions.value.forEach { completion -> completion.invoke(false, e) }
                  complete.setAssertTrue(Triple(true, false, e))
               }
            }
         }
      }
   }

   override fun onDownloadStarted(downloadId: Long, path: String?) {}

   override fun onProgress(downloadId: Long, downloaded: Long, total: Long) {}

   companion object {

      /**
       * Shared by all instances so registry changes and completion delivery are serialised
       * together.
       */
      private val lock = Lock().freeze()
      private val references = AtomicReference(emptyMap<Int, BibleDownloadListener>()).freeze()

      /**
       * Creates a new instance of the `BibleDownloadListener` class, or retrieves an existing one
       * if one already exists for the given `version`.
       *
       * @param version The version of the Bible to download.
       * @param completion An optional completion callback to execute when the download is complete.
       * @return A new or existing instance of the `BibleDownloadListener` class.
       */
      fun newListener(version: BibleVersion, completion: ((success: Boolean, error: Exception?) -> Unit)?): BibleDownloadListener =
         lock.withLock {
            //if one exists already, return that one
            references.value[version.id] ?: BibleDownloadListener(version, completion).also {
               // Later callers for the same version get this instance and can attach their
               // callbacks with addCompletion; their completion argument is ignored.
               references.setAssertTrue(references.value + (version.id to it))
            }
         }

      /**
       * Reads without the lock; the map is immutable, so it sees either the old or new snapshot.
       */
      fun getListener(versionId: Int): BibleDownloadListener? =
         references.value[versionId]

      /**
       * Clears a download for a given version ID.
       *
       * @param versionId the ID of the version to clear the download for.
       */
      internal fun clearDownload(versionId: Int) {
         lock.withLock {
            references.setAssertTrue(references.value - versionId)
         }
      }

      /**
       * Removes all tracked listeners.
       */
      internal fun clearAllDownloads() {
         lock.withLock {
            references.setAssertTrue(emptyMap())
         }
      }
   }
}
