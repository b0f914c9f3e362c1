/*
 * Implements ILegacySystem with no backing data: every read returns null or an empty list, and
 * deleteVersion always throws.
 */
package landatro.red.bible.legacy

import red.platform.threads.freeze
import landatro.red.bible.model.BibleConfiguration
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion

internal class DummyLegacySystem:ILegacySystem {
    override fun getChapterContent(reference: BibleReference): ByteArray? = null

    override val configuration: BibleConfiguration? get() = null
    override val currentLanguageTag: String? get() = null
    override val currentReference: BibleReference? get() = null
    override val preferredVotdLanguageTag: String? get() = null
    override val preferredVotdVersionId: Int? get() = null
    override val compareVersionIds: List<Int> get() = emptyList()
    override val offlineVersionIds: List<Int> get() = emptyList()
    override val referenceHistory: List<BibleReference> get() = emptyList()

    /**
     * Every id fails here, because getVersion returns null for all ids, so there is never a
     * version to delete.
     */
    override fun deleteVersion(versionId: Int) { throwMissingVersion(versionId)}
    override fun getVersion(versionId: Int): BibleVersion? = null

    /**
     * Returns Nothing, so deleteVersion type-checks without a value; the NullPointerException
     * carries the id, and it is passed to freeze before it is thrown.
     */
    private fun throwMissingVersion(versionId: Int): Nothing {
        val ex = NullPointerException("Version doesn't exist in dummy legacy system: $versionId.  Can't delete.")

        freeze(ex)

        throw ex
    }
}
