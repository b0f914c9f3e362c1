package landatro.red.bible.service.repository

import kotlinx.coroutines.flow.Flow
import red.platform.Log
import red.platform.localization.Locales
import red.platform.localization.toString
import red.tasks.CoroutineDispatchers
import landatro.red.bible.api.BibleApi
import landatro.red.bible.model.VerseDisplay
import landatro.red.bible.model.VerseMoment
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.expand
import landatro.red.bible.service.repository.storage.VerseStorage
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

object VerseRepository {

    private val usersService: IUsersService by UsersService()

    fun clearCache() {
        VerseStorage.clearCache()
    }

    fun clearVerseMomentCache() {
        VerseStorage.clearVerseMomentCache()
    }

    fun getVerseMoments(reference: BibleReference): Flow<List<VerseMoment>> {
        // We keep a 1:1 mapping of verse ~ color (see VerseStorage#setVerseMoments)
        return VerseStorage.getVerseMoments(reference)
    }

    fun addVerseMoment(reference: BibleReference, color: String?) {
        // should have the core return explicit arrays of usfm for ranges, no UI should handle the logic
        val references = reference.expand()
        references.forEach {
            VerseStorage.addVerseMoment(it, color)
        }
    }

    fun hideVerseMoment(reference: BibleReference, oldColor: String?) {
        // should iterate core's explicit arrays of usfm for ranges, no UI should handle the logic
        val references = reference.expand()
        references.forEach {
            // A failure on one verse is logged and skipped so the remaining verses in the range
            // are still hidden.
            try {
                VerseStorage.hideVerseMoment(it, oldColor)
            } catch (e: Exception) {
                Log.e("VerseRepository", "Failed to remove highlight", e)
            }
        }
    }

    suspend fun syncVerseMoments(reference: BibleReference) {
        // hide any verse moments that have been deleted locally
        syncHiddenVerseMoments()
        val results = CoroutineDispatchers.withIO { BibleApi.getVerseDisplays(reference)?.displays ?: listOf() }
        // if there are no highlights for this chapter, delete any we have for this chapter
        if (results.isEmpty()) {
            CoroutineDispatchers.withDatabase {
                VerseStorage.deleteVerseMomentsByChapter(reference)
            }
            return
        }

        val verseMoments = mutableListOf<VerseMoment>()

        // Order counts across all displays, so it gives one sequence over the whole chapter, e.g.
        // two displays of two verses each get 0 to 3.
        var order = 0
        // each display has ONE color and a reference, which may be USFM, RANGE, LIST
        results.forEach { display ->
            val relativeReference = BibleReference(display.reference)
            // A range or list reference becomes one moment per verse, each carrying the display's
            // color.
            relativeReference.usfmArray.forEach { verseUsfm ->
                val ref = BibleReference(verseUsfm, reference.version)
                // Internally, we only support 1:1 color ~ verse mapping in an offline-first sense.
                verseMoments += VerseMoment(ref, ref.startVerse.toString(Locales.english), display.color, order++)
            }
        }

        CoroutineDispatchers.withDatabase {
            VerseStorage.setVerseMoments(reference, verseMoments)
        }
    }

    suspend fun syncHiddenVerseMoments() {
        // This storage will return ALL deleted verse moments, across ALL bible references
        val usfms = mutableSetOf<String>()
        // Only a placeholder; it is never sent, because the first flush needs a non-empty batch.
        var version = -1
        val moments = CoroutineDispatchers.withDatabase { VerseStorage.getDeletedVerseMoments() }
        usersService.getCurrentUser()?.let {
            moments.forEach { moment ->
                if (usfms.isNotEmpty() && version != moment.reference.version) {
                    CoroutineDispatchers.withIO { BibleApi.hideVerseColors(version, usfms.toList()) }
                    usfms.clear()
                }
                version = moment.reference.version
                usfms.addAll(moment.reference.usfmArray)
            }

            // Sends the last batch, which the loop never flushes.
            if (usfms.isNotEmpty()) {
                CoroutineDispatchers.withIO { BibleApi.hideVerseColors(version, usfms.toList()) }
            }
        }

        // Runs even when no user is signed in, so hidden moments are purged locally without ever
        // being sent to the server.
        CoroutineDispatchers.withDatabase { VerseStorage.fullyDeleteVerseMoments(moments) }
    }
}
