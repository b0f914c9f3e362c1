/*
 * Mirrors added or updated moments into the Bible service by recording a verse moment with the
 * moment's color for each reference; both handlers do the same work.
 */
package landatro.red.bible.service

import red.platform.threads.freeze
import red.tasks.launch
import landatro.red.bible.reference.BibleReference
import landatro.red.moments.MomentsListener
import landatro.red.moments.model.Moment

internal class BibleMomentsListener: MomentsListener {
    private val bibleService: IBibleService by BibleService()

    override suspend fun onMomentAdded(moment: Moment, references: List<BibleReference>, color: String) {
        if (references == null) return
        // Frozen before being captured by the launched coroutine, which runs after the handler
        // returns rather than being awaited.
        references.freeze()
        launch {
            references.forEach { reference ->
                bibleService.addVerseMomentOnly(reference, color)
            }
        }
    }

    override suspend fun onMomentUpdated(moment: Moment, references: List<BibleReference>, color: String) {
        if (references == null) return
        references.freeze()
        launch {
            references.forEach { reference ->
                bibleService.addVerseMomentOnly(reference, color)
            }
        }
    }
}
