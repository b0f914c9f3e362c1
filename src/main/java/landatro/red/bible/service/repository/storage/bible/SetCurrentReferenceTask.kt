/*
 * Saves the chosen usfm and version as the current reference in shared Bible settings and prepends
 * it to a stored history that is capped by dropping its oldest entry, then passes
 * BibleStorage.referenceHistory to the callback.
 */
package landatro.red.bible.service.repository.storage.bible

import kotlinx.coroutines.CoroutineScope
import red.platform.http.json
import red.platform.settings.Settings
import landatro.red.bible.reference.BibleReference

internal class SetCurrentReferenceTask(
    private val usfm: String,
    private val versionId: Int,
    private val callback: (List<BibleReference>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        //set history
        //if usfm == current usfm and version id == current version, bail out
        val curr = BibleStorage.referenceHistory.firstOrNull()
        // Bails out when the newest history entry already has this usfm and version, so
        // reselecting the same reference writes nothing.
        if (curr?.usfm == usfm && BibleStorage.referenceHistory.firstOrNull()?.version == versionId)
            return

        val preferences = Settings.bibleSharedSettings
        val editor = preferences.edit()
            .putInt("red.bible.current.version", versionId)
            .putString("red.bible.current.usfm", usfm)

        val history = BibleStorage.referenceHistory.map {ReferenceHistory(it.usfm, it.version)}.let {
            // With 25 entries stored, the last is dropped to leave 24, and prepending the new
            // reference brings the history back to 25.
            if (it.size >= 25) {
                it.subList(0, it.size - 1)
            } else {
                it
            }
        }

        editor.putString("red.bible.current.usfm_history", json.encodeToString(ReferenceHistories.serializer(), ReferenceHistories(
            listOf(ReferenceHistory(usfm, versionId)) + history)))

        editor.commit()

        callback(BibleStorage.referenceHistory)
    }
}
