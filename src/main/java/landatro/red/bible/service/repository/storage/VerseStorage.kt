/*
 * Stores moment records for verses in the BibleDb query layer, each holding a version, USFM,
 * chapter USFM, verse text, optional color and sort order. Reads map the rows back into
 * VerseMoment objects, either as a Flow of lists for a chapter or as a one-shot list of rows the
 * query treats as deleted. Writes that touch several rows run inside one transaction, so a chapter
 * replace or a batch delete is applied as a whole.
 */
package landatro.red.bible.service.repository.storage

import kotlinx.coroutines.flow.Flow
import red.database.asFlowList
import red.platform.localization.Locales
import red.platform.localization.toString
import landatro.red.bible.db.BibleDb
import landatro.red.bible.db.queries
import landatro.red.bible.model.VerseMoment
import landatro.red.bible.reference.BibleReference

object VerseStorage : AbstractStorage() {
    fun clearCache() {
        clearVerseMomentCache()
    }

    fun clearVerseMomentCache() {
        BibleDb.queries.deleteAllVerseMoments()
    }

    fun getVerseMoments(reference: BibleReference): Flow<List<VerseMoment>> {
        // The query matches on the chapter USFM, so one call covers every moment in the chapter,
        // and a null sort order becomes 0.
        return BibleDb.queries.getVerseMoments(reference.version, reference.bookChapterUsfm) { version, usfm, _, verse, color, sortOrder, _ ->
            VerseMoment(BibleReference(version = version, usfm = usfm), verse, color, sortOrder ?: 0)
        }.asFlowList()
    }

    fun fullyDeleteVerseMoments(moments: List<VerseMoment>) {
        BibleDb.queries.transaction {
            moments.forEach {
                BibleDb.queries.fullyDeleteVerseMoments(it.reference.version, it.reference.usfm, it.color)
            }
        }
    }

    fun getDeletedVerseMoments(): List<VerseMoment> {
        return BibleDb.queries.getDeletedVerseMoments { version, usfm, _, verse, color, sortOrder, _ ->
            VerseMoment(BibleReference(version = version, usfm = usfm), verse, color, sortOrder ?: 0)
        }.executeAsList()
    }

    fun deleteVerseMomentsByChapter(reference: BibleReference) {
        BibleDb.queries.deleteVerseMomentsByChapter(reference.version, reference.bookChapterUsfm)
    }

    /**
     * With a color, only the rows for that version, USFM and color are hidden; without one, the
     * query is keyed on version and USFM alone.
     */
    fun hideVerseMoment(reference: BibleReference, color: String?) {
        if (color != null) {
            BibleDb.queries.hideVerseMomentAndColor(reference.version, reference.usfm, color)
        } else {
            BibleDb.queries.hideVerseMoment(reference.version, reference.usfm)
        }
    }

    fun setVerseMoments(reference: BibleReference, moments: List<VerseMoment>) {
        BibleDb.queries.transaction {
            // Deleting the chapter first makes the list replace the chapter's rows rather than
            // merge with them. Each row is filed under the passed reference's chapter, not the
            // moment's own.
            BibleDb.queries.deleteVerseMomentsByChapter(reference.version, reference.bookChapterUsfm)
            moments.forEach {
                BibleDb.queries.addVerseMoment(it.reference.version, it.reference.usfm, reference.bookChapterUsfm, it.verse, it.color, it.sortOrder)
            }
        }
    }

    // note: only a single usfm is supported with this function
    fun addVerseMoment(reference: BibleReference, color: String?) {
        // A '+' joins several USFMs in one reference, and such input is refused before any write.
        if (reference.usfm.indexOf('+') > -1) {
            throw RuntimeException("This method only supports a single USFM.")
        }
        // Stays 0 when the index query returns no row, returns a null value or throws.
        var sortOrder: Long = 0
        try {
            BibleDb.queries.getVerseMomentIndex(reference.version, reference.bookChapterUsfm).executeAsOneOrNull()?.expr?.let {
                sortOrder = it
            }
        } catch (e: Exception) {
        }
        BibleDb.queries.addVerseMoment(
            reference.version,
            reference.usfm,
            reference.bookChapterUsfm,
            toString(reference.startVerse, Locales.english),
            color?.let {
                // An 8-character color drops its first two characters, so "FF00AA11" is stored as
                // "00AA11". Colors of any other length pass unchanged.
                if (it.length == 8) {
                    it.substring(2)
                } else {
                    it
                }
            },
            sortOrder.toInt())
    }
}
