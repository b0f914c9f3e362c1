/*
 * Converts a Bible reference from one version's versification scheme to another's. versify looks
 * up each version's scheme through a lazily loaded version-to-scheme-id table and returns the
 * reference unchanged when either scheme is unknown or both are the same. Chapter-only references
 * go through one direct from_to chapter table, while verse references take two hops: first into
 * the "org" scheme, then out to the target. Tables load from VersificationRepository on first use
 * into atomic caches, and all loads share one lock while cache reads skip it.
 */
package landatro.red.versification.service

import red.platform.Log
import red.platform.LogLevel
import red.platform.threads.AtomicReference
import red.platform.threads.SuspendedLock
import red.platform.threads.freeze
import red.platform.threads.newLockOwner
import red.platform.threads.setAssertTrue
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.ReferenceBuilder
import landatro.red.versification.Versifier
import landatro.red.versification.model.VersificationChapterData
import landatro.red.versification.model.VersificationVerseData
import landatro.red.versification.service.repository.VersificationRepository

internal class VersificationInternal : Versifier {

    /**
     * Keyed by table name such as "eng_org", then book, then chapter number as a string. Each load
     * swaps in a whole new map rather than changing the old one, so a reader sees either the old
     * or the new snapshot.
     */
    private val verseMappingCache = AtomicReference(emptyMap<String, Map<String, Map<String, List<VersificationVerseData>>>>().freeze())
    private val chapterMappingCache = AtomicReference(emptyMap<String, Map<String, Map<String, VersificationChapterData>>>().freeze())
    /**
     * Null until the first load, then maps version id to scheme id.
     */
    private val versionIdCache = AtomicReference<Map<Int, Int>?>(null)
    /**
     * Shared by all three loaders, so only one repository fetch runs at a time.
     */
    private val lock = SuspendedLock()

    /**
     * "GEN.1.5" gives ("GEN", 1, 5) and "GEN.1" gives verse 0. Input needs at least two dot parts
     * and a numeric chapter, or indexing or toInt throws.
     */
    private fun splitUsfm(usfm: String): Triple<String, Int, Int> {
        val splitValues = usfm.split(".")
        val verseStart = if (splitValues.size == 3) splitValues[2].toInt() else 0
        return Triple(splitValues[0], splitValues[1].toInt(), verseStart)
    }

    /**
     * Returns null when the version's scheme id is not in vrsSchemeIds, for example 7. versify
     * then returns the reference unchanged.
     */
    private fun getVersionVersificationScheme(versionToSchemeId: Map<Int, Int>, versionId: Int): String? {
        // Versions without a known scheme fall back to the English scheme
        val schemeId = versionToSchemeId[versionId] ?: return "eng"
        return vrsSchemeIds[schemeId]
    }

    /**
     * With a range of verses 1..10, chapterOffset 1 and verseOffset -1, ("GEN", 31, 5) becomes
     * ("GEN", 32, 4). A missing book or chapter, or a verse outside every range, passes through as
     * is.
     */
    private fun mapVerseReference(verseMapping: Map<String, Map<String, List<VersificationVerseData>>>, verse: Triple<String, Int, Int>): Triple<String, Int, Int> {
        var (book, chapter, verseStart) = verse
        // Only the first range containing the verse is applied
        verseMapping[book]?.get(chapter.toString())?.firstOrNull { data ->
            verseStart in data.verseStart..data.verseEnd
        }?.let { data ->
            data.book?.let { book = it }
            data.chapterOffset?.let { chapter += it }
            data.verseOffset?.let { verseStart += it }
        }

        return Triple(book, chapter, verseStart)
    }

    /**
     * One chapter may expand into several references. With book "PSA", entry "9" becomes "PSA.9",
     * and an unmapped chapter yields the single entry "PSA.<chapter>".
     */
    private fun mapChapterReference(chapterMapping: Map<String, Map<String, VersificationChapterData>>, chapter: Triple<String, Int, Int>): List<String> {
        val (book, chapterNum, _) = chapter
        val mapping = chapterMapping[book]?.get(chapterNum.toString())

        if (mapping != null) {
            // Entries starting with a digit are chapters of the same book; others are full references
            return mapping.exact.mapNotNull { entry ->
                if (entry[0].isDigit()) {
                    "$book.$entry"
                } else {
                    entry
                }
            }
        }

        return listOf("$book.$chapterNum")
    }

    private suspend fun getVerseLevelMapping(version: String): Map<String, Map<String, List<VersificationVerseData>>> {
        // The fast path reads the cache without taking the lock.
        verseMappingCache.value[version]?.let { return it }

        val owner = newLockOwner()
        try {
            lock.lock(owner)
            val mapping = VersificationRepository.getVerseMapping("$version.json")
            // Builds a new map that adds this table and stores it in the cache.
            verseMappingCache.setAssertTrue(verseMappingCache.value + (version to mapping))
            return mapping
        } finally {
            lock.unlock(owner)
        }
    }

    private suspend fun getChapterLevelMapping(fromVersion: String, toVersion: String): Map<String, Map<String, VersificationChapterData>> {
        val versionKey = "${fromVersion}_$toVersion"
        chapterMappingCache.value[versionKey]?.let { return it }

        val owner = newLockOwner()
        try {
            lock.lock(owner)
            // Chapter tables are read from files named like "eng_org_c.json".
            val mapping = VersificationRepository.getChapterMapping("${versionKey}_c.json")
            chapterMappingCache.setAssertTrue(chapterMappingCache.value + (versionKey to mapping))
            return mapping
        } finally {
            lock.unlock(owner)
        }
    }

    private suspend fun getVerseLevelMappingToOrg(version: String): Map<String, Map<String, List<VersificationVerseData>>> {
        // Source and target are already "org", so no hop is needed; an empty table leaves verses
        // unchanged.
        if (version == "org") return emptyMap()
        return getVerseLevelMapping("${version}_org")
    }

    private suspend fun getVerseLevelMappingFromOrg(version: String): Map<String, Map<String, List<VersificationVerseData>>> {
        if (version == "org") return emptyMap()
        // Tables out of "org" are named "org_<scheme>".
        return getVerseLevelMapping("org_$version")
    }

    private suspend fun getVersionToSchemeId(): Map<Int, Int> {
        versionIdCache.value?.let { return it }

        val owner = newLockOwner()
        try {
            lock.lock(owner)
            val mapping = VersificationRepository.getVersionToSchemeIdMapping("version_to_scheme_id.json")
            versionIdCache.setAssertTrue(mapping)
            return mapping
        } finally {
            lock.unlock(owner)
        }
    }

    private suspend fun versifyChapterReference(reference: BibleReference, fromVersion: String, toVersion: String, version: Int): List<BibleReference> {
        val mapping = getChapterLevelMapping(fromVersion, toVersion)

        // Maps each '+'-separated segment on its own and flattens the results, so the list may be
        // longer than the segment count.
        return reference.usfmArray
            .flatMap { usfm ->
                val chapter = splitUsfm(usfm)
                mapChapterReference(mapping, chapter)
            }.map {
                ReferenceBuilder.fromString(it, version)
            }
    }

    private suspend fun versifyVerseReference(reference: BibleReference, fromVersion: String, toVersion: String, version: Int): BibleReference {
        val toMapping = getVerseLevelMappingFromOrg(toVersion)
        val fromMapping = getVerseLevelMappingToOrg(fromVersion)

        // Each segment hops from the source scheme to "org" and then to the target, and the
        // segments are joined back with "+". A two-part segment comes out with verse 0, for
        // example "GEN.1.0".
        return reference.usfmArray.map { usfm ->
            val verse = splitUsfm(usfm)
            var tempVerse = mapVerseReference(fromMapping, verse)
            tempVerse = mapVerseReference(toMapping, tempVerse)

            val (book, chapter, verseStart) = tempVerse
            return@map "$book.$chapter.$verseStart"
        }.joinToString("+").let {
            BibleReference(it, version)
        }
    }

    override suspend fun versify(reference: BibleReference, version: Int): List<BibleReference> {
        // This check skips building the message unless debug logging is on.
        if (Log.level == LogLevel.DEBUG) {
            Log.d("Versification", "Versifying : $reference -> $version")
        }

        val versionToSchemeId = getVersionToSchemeId()
        // An unknown target scheme leaves the reference unchanged but moves it to the target
        // version.
        val targetEntry = getVersionVersificationScheme(versionToSchemeId, version) ?: return listOf(BibleReference(reference.usfm, version))
        val fromEntry = getVersionVersificationScheme(versionToSchemeId, reference.version)
        if (fromEntry != null) {
            if (targetEntry == fromEntry) {
                return listOf(BibleReference(reference.usfm, version))
            }
            // Chapter-only references can split into several results, so only this path returns
            // more than one element.
            if (reference.isValidChapterOnly) {
                return versifyChapterReference(reference, fromEntry, targetEntry, version)
            }
            return listOf(versifyVerseReference(reference, fromEntry, targetEntry, version))
        }

        return listOf(BibleReference(reference.usfm, version))
    }

    companion object {
        const val baseUrl = "https://data.scripture-api.example/vrs/v1/"
        /**
         * Maps scheme id to scheme name; version ids whose scheme id is outside 1 to 6 are left
         * unversified.
         */
        internal val vrsSchemeIds = mapOf(
                1 to "eng",
                2 to "org",
                3 to "rsc",
                4 to "lxx",
                5 to "rso",
                6 to "vul"
        )
    }

    init {
        // The instance is frozen as it is built, so all later state changes go through the atomic
        // caches.
        this.freeze()
    }
}
