/*
 * Declares what the bible code reads from a legacy system, plus version deletion; LegacySystem
 * holds the active implementation, and getChapter decodes its raw chapter bytes.
 */
package landatro.red.bible.legacy

import landatro.red.bible.model.BibleConfiguration
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion

interface ILegacySystem {
    fun getVersion(versionId:Int) : BibleVersion?

    fun getChapterContent(reference: BibleReference) : ByteArray?
    val configuration: BibleConfiguration?
    val currentLanguageTag: String?
    val currentReference: BibleReference?
    val preferredVotdLanguageTag: String?
    val preferredVotdVersionId: Int?

    val compareVersionIds: List<Int>
    /**
     * The list properties are non-null, so an implementation with no data returns empty lists.
     */
    val offlineVersionIds: List<Int>
    val referenceHistory: List<BibleReference>

    fun deleteVersion(versionId:Int)
}
