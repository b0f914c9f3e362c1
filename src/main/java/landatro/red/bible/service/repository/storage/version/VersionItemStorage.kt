/*
 * Stores the list of Bible versions and serves it to callers. On JavaScript the items live as one
 * JSON list in shared settings. On other platforms they live in BibleDb tables, and each row is
 * turned into a VersionListItem by versionItemMapper. Readers return either flows (a query flow,
 * or on JavaScript a MutableStateFlow narrowed with map) or plain lists. Writing goes through
 * setVersionItems, which works out each version's download state first and then, inside one
 * transaction, has store write the rows with running sort indexes, keep each row's existing
 * download id and preferred audio id, and rebuild the search and language rows.
 */
package landatro.red.bible.service.repository.storage.version

import com.squareup.sqldelight.Query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import red.database.asFlowList
import red.platform.PlatformType
import red.platform.http.json
import red.platform.localization.Locales
import red.platform.localization.toLowerCase
import red.platform.localization.toUpperCase
import red.platform.platformType
import red.platform.settings.Settings
import red.tasks.assertNotMainThread
import landatro.red.bible.db.BibleDatabaseQueries
import landatro.red.bible.db.BibleDb
import landatro.red.bible.db.GetVersionIdsDownloadIdPreferredAudioId
import landatro.red.bible.db.queries
import landatro.red.bible.model.AgreementDownloadState
import landatro.red.bible.model.OfflineVersionAgreements
import landatro.red.bible.model.Version
import landatro.red.bible.model.VersionItem
import landatro.red.bible.model.VersionListItem
import landatro.red.bible.model.Versions
import landatro.red.bible.service.repository.AgreementRepository
import landatro.red.bible.service.repository.BibleRepository
import landatro.red.bible.service.repository.storage.bible.OfflineState

object VersionItemStorage {

    /**
     * Settings keys; the items key is read and written only on the JavaScript path, where it holds
     * the whole version list as JSON.
     */
    private const val BIBLE_VERSION_TOTALS = "red.bible.version.totals"
    private const val BIBLE_VERSION_VERSIONS = "red.bible.version.versions"
    private const val BIBLE_VERSION_ITEMS   = "red.bible.version.items"

    /**
     * SQLDelight passes the selected columns to this lambda by position, so its parameter order
     * must match the queries' column order. A missing local title becomes "??" and a missing
     * agreement version becomes -1. Note that the VersionListItem constructor takes its arguments
     * in a different order than the columns arrive.
     */
    private val versionItemMapper: (Int, String?, Int, Int, Boolean, Boolean, Int?, String?, String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?) -> VersionListItem  =
            { id: Int,
              languageTag: String?,
              max: Int,
              min: Int,
              downloadable: Boolean,
              allowed: Boolean,
              agreementVersion: Int?,
              localTitle: String?,
              localAbbreviation: String?,
              audioCount: Int,
              agreedVersion: Int?,
              downloaded: Boolean,
              upgradeable: Boolean,
              sortIndex: Int,
              downloadId: Long?,
              playedAudio: Boolean,
              preferredAudioId: Int? ->

                VersionListItem(
                    id,
                    localTitle ?: "??",
                    localAbbreviation,
                    languageTag,
                    audioCount,
                    max,
                    min,
                    downloaded,
                    downloadable,
                    allowed,
                    upgradeable,
                    agreementVersion ?: -1,
                    agreedVersion,
                    downloadId,
                    playedAudio,
                    preferredAudioId
                )
            }

    /**
     * Read from and written to shared settings on every access; this object does not cache the
     * value.
     */
    var languageTotals: Int
        get() { return Settings.bibleSharedSettings.getInt(BIBLE_VERSION_TOTALS) }
        set(totals) { Settings.bibleSharedSettings.edit().putInt(BIBLE_VERSION_TOTALS, totals).commit() }

    var versionTotals: Int
        get() { return Settings.bibleSharedSettings.getInt(BIBLE_VERSION_VERSIONS) }
        set(totals) { Settings.bibleSharedSettings.edit().putInt(BIBLE_VERSION_VERSIONS, totals).commit() }

    /**
     * Removes only the version search rows; the version rows and language rows stay in place.
     */
    fun clearCache() {
        BibleDb.queries.deleteAllVersionSearch()
    }

    fun findVersions(query: String): Flow<List<VersionListItem>> {
        // The query is lowercased and gets a trailing "*" before it is handed to findVersions, so
        // "Kj" is searched as "kj*".
        return BibleDb.queries.findVersions(query.lowercase() + "*", versionItemMapper).asFlowList()
    }

    private fun getJsVersionItems(): List<VersionListItem> {
        val versionItemJson = Settings.bibleSharedSettings.getString(BIBLE_VERSION_ITEMS)
        // When nothing has been saved under the key yet, "[]" is decoded and the result is an
        // empty list.
        return json.decodeFromString(ListSerializer(VersionListItem.serializer()), versionItemJson ?: "[]")
    }

    fun getVersionItems(): Flow<List<VersionListItem>> {
        // On JavaScript the flow holds one snapshot taken at call time and is never updated, so a
        // later setVersionItemsForWeb does not reach collectors of it.
        return if (platformType == PlatformType.JavaScript) {
            MutableStateFlow(getJsVersionItems())
        } else {
            getVersionsQuery().asFlowList()
        }
    }

    fun getOfflineVersionItems(): Flow<List<VersionListItem>> {
        return if (platformType == PlatformType.JavaScript) {
            // The JavaScript path filters the stored JSON list by its downloaded flag, while other
            // platforms run a dedicated query.
            getVersionItems().map { offline -> offline.filter { it.downloaded } }
        } else {
            getDownloadedVersions().asFlowList()
        }
    }

    fun hasDownloadedVersions(): Boolean {
        // executeAsOne runs the count query on the calling thread. The result is true when at
        // least one downloaded row exists. This path queries the database on every platform.
        assertNotMainThread()
        return getCountDownloadedVersions().executeAsOne() > 0
    }

    fun getVersionItems(languageTag: String): Flow<List<VersionListItem>> {
        return if (platformType == PlatformType.JavaScript) {
            // Keeps only the items whose language tag equals the given tag exactly.
            getVersionItems().map { all -> all.filter { it.languageTag == languageTag } }
        } else {
            getVersionsQuery(languageTag).asFlowList()
        }
    }

    fun getVersionItems(ids: Set<Int>): Flow<List<VersionListItem>> {
        return if (platformType == PlatformType.JavaScript) {
            // Keeps only the items whose id is in the set; an empty set gives an empty list.
            getVersionItems().map { all -> all.filter { it.id in ids } }
        } else {
            getVersionsQuery(ids.toList()).asFlowList()
        }
    }

    fun getUpdatableVersions(): Flow<List<VersionListItem>> {
        return if (platformType == PlatformType.JavaScript) {
            getVersionItems().map { all -> all.filter { it.upgradeable } }
        } else {
            getUpdatableVersionsQuery().asFlowList()
        }
    }

    /**
     * Blocking counterpart of getVersionItems(languageTag); setVersionItems uses it to return its
     * result.
     */
    fun getVersionItemsSync(languageTag: String): List<VersionListItem> {
        return if (platformType == PlatformType.JavaScript) {
            getJsVersionItems().filter { it.languageTag == languageTag }
        } else {
            getVersionsQuery(languageTag).executeAsList()
        }
    }

    fun getLastSelectedVersionsSync(): List<VersionListItem> {
        return if (platformType == PlatformType.JavaScript) {
            //todo: cache lastSelectedVersions for jsPlatform
            getJsVersionItems()
        } else {
            assertNotMainThread()
            getLastSelectedVersionsQuery().executeAsList()
        }
    }

    fun getLastSelectedVersions(): Flow<List<VersionListItem>> {
        return if (platformType == PlatformType.JavaScript) {
            //todo: cache lastSelectedVersions for jsPlatform
            getVersionItems()
        } else {
            getLastSelectedVersionsQuery().asFlowList()
        }
    }

    fun setPlayedAudio(versionId: Int, played: Boolean) {
        // The query takes the new value first and the version id last.
        BibleDb.queries.setPlayedAudio(played, versionId)
    }

    fun getListItem(versionId: Int): VersionListItem? {
        return BibleDb.queries.getVersion(versionId, versionItemMapper).executeAsOneOrNull()
    }

    fun setUpgradable(versionId: Int) {
        BibleDb.queries.setVersionUpgradable(versionId)
    }

    fun setPreferredAudioId(versionId: Int, audioId: Int) {
        // Same argument order as setPlayedAudio: the audio id first, then the version id.
        BibleDb.queries.setPreferredAudioId(audioId, versionId)
    }

    fun getVersionFromDownloadId(downloadId: Long): VersionListItem? {
        // Returns null when no row carries this download id; executeAsOneOrNull does not allow
        // more than one row.
        return BibleDb.queries.getVersionFromDownloadId(downloadId, versionItemMapper).executeAsOneOrNull()
    }

    fun clearDownloadsForIds(versionIds: List<Int>) {
        BibleDb.queries.clearDownloadsForIds(versionIds)
    }

    fun getVersionsWithActiveDownload(): List<Int> {
        return when (platformType) {
            // Downloads are not tracked on JavaScript, so no version is reported as downloading
            // there.
            PlatformType.JavaScript -> emptyList()
            else -> BibleDb.queries.getVersionsWithActiveDownload().executeAsList()
        }
    }

    /**
     * Private query builders follow. The getVersionsQuery overloads differ only by parameter type
     * and all map rows through versionItemMapper.
     */
    private fun getVersionsQuery(languageTag: String): Query<VersionListItem> {
        return BibleDb.queries.getVersions(languageTag, versionItemMapper)
    }

    private fun getVersionsQuery(versionIds: List<Int>): Query<VersionListItem> {
        return BibleDb.queries.getVersionsByIds(versionIds, versionItemMapper)
    }

    private fun getUpdatableVersionsQuery(): Query<VersionListItem> {
        return BibleDb.queries.getUpdatableVersions(versionItemMapper)
    }

    private fun getVersionsQuery(): Query<VersionListItem> {
        return BibleDb.queries.getAllVersions(versionItemMapper)
    }

    private fun getLastSelectedVersionsQuery(): Query<VersionListItem> {
        return BibleDb.queries.getLastSelectedVersions(versionItemMapper)
    }

    private fun getDownloadedVersions(): Query<VersionListItem> {
        return BibleDb.queries.getDownloadedVersions(versionItemMapper)
    }

    private fun getCountDownloadedVersions(): Query<Long> {
        return BibleDb.queries.countDownloadedVersions()
    }

    /**
     * Writes the items with the platform-specific path, then reads back the items for languageTag
     * from the same store. A null agreement version is recorded as 0.
     */
    suspend fun setVersionItems(versions: Versions, states: Map<Int, OfflineState>, agreements: OfflineVersionAgreements, languageTag: String): List<VersionListItem> {
        if (platformType == PlatformType.JavaScript) {
            val versionAgreements = agreements.versions.associate { it.version to (it.agreementVersion ?: 0) }
            setVersionItemsForWeb(versions, versionAgreements)
        } else {
            setVersionItems(versions, states, agreements)
        }

        return getVersionItemsSync(languageTag)
    }

    private fun setVersionItemsForWeb(versions: Versions, agreementVersions: Map<Int, Int>) {
        // Merges the incoming versions into the saved list by id. Each incoming version replaces
        // its old entry, and the saved order is leftover old entries first, then the new ones. For
        // example, stored [1,2] plus incoming [2,3] saves [1,2',3].
        val existingVersions = getJsVersionItems().associateBy { it.id }.toMutableMap()
        val newVersions = versions.versions.map { version ->
            existingVersions.remove(version.id) //In the case the version is already in the existing list, we remove it, and re-add it

            // A missing build range becomes 0..Int.MAX_VALUE, the same defaults that store uses.
            val min = version.offline?.build?.min ?: 0
            val max = version.offline?.build?.max ?: Int.MAX_VALUE

            // The downloaded, downloadable, allowed and upgradeable flags are always false here,
            // and download id and preferred audio id are null. A replaced entry therefore loses
            // its earlier values for these fields.
            VersionListItem(
                version.id,
                version.localTitle ?: "??",
                version.localAbbreviation,
                version.language?.languageTag ?: "??",
                version.audioCount,
                max,
                min,
                false,
                false,
                false,
                false,
                version.offline?.agreementVersion ?: -1,
                agreementVersions[version.id],
                null,
                false,
                null
            )
        }

        Settings.bibleSharedSettings.edit()
            .putString(BIBLE_VERSION_ITEMS, json.encodeToString(ListSerializer(VersionListItem.serializer()), existingVersions.values + newVersions))
            .commit()
    }

    suspend fun maybeAddVersionItem(version: Version): VersionListItem? {
        // If the version already has a row, it is returned without writing anything.
        val versionListItem = BibleDb.queries.getVersion(version.id, versionItemMapper).executeAsOneOrNull()
        if (versionListItem != null) {
            return versionListItem
        }

        val states = BibleRepository.getOfflineStates()
        val agreements = AgreementRepository.getAgreements()
        // Unlike setVersionItems, this call passes checkDownloaded = true.
        val downloadState = BibleRepository.getDownloadState(version.id, skipAuth = true, offline = version.offline, agreements = agreements, checkDownloaded = true)
        val agreementsMap = mapOf(version.id to downloadState)

        val agreementVersions = AgreementRepository.getAgreements()
        val versionAgreements = agreementVersions.versions.associate { it.version to (it.agreementVersion ?: 0) }

        BibleDb.queries.transaction {
            // Stored with sort index 1 and an empty versionMap, so the new row gets no download id
            // and no preferred audio id.
            store(VersionItem(
                version.id,
                version.audio,
                version.audioCount,
                version.text,
                version.localTitle,
                version.title,
                version.localAbbreviation,
                version.abbreviation,
                version.language,
                version.publisher?.id,
                version.offline,
                version.offline?.build?.max,
                version.platforms
            ), 1, mutableMapOf(), states, agreementsMap, versionAgreements)
        }
        // Returns null when store skipped the version because it has no text or its platforms
        // object does not allow it.
        return BibleDb.queries.getVersion(version.id, versionItemMapper).executeAsList().firstOrNull()
    }

    private suspend fun setVersionItems(versions: Versions, states: Map<Int, OfflineState>, agreements: OfflineVersionAgreements) {
        assertNotMainThread()
        val database = BibleDb.queries

        // map all the download states before the transaction
        val agreementsMap = versions.versions.map { version ->
            version.id to BibleRepository.getDownloadState(version.id, skipAuth = true, offline = version.offline, agreements = agreements)
        }.toMap()

        val versionAgreements = agreements.versions.associate { it.version to (it.agreementVersion ?: 0) }

        database.transaction {
            // Read before any row is replaced, so that addOrReplaceVersion can write back each
            // version's existing download id and preferred audio id.
            val versionMap = database.getVersionIdsDownloadIdPreferredAudioId().executeAsList().associateBy { it.id }
            // The index advances only for versions that are actually stored, so skipped ones leave
            // no gaps. For example, versions A (text), B (no text) and C (text) get 0 and 1.
            var sortIndex = 0
            for (version in versions.versions) {
                sortIndex = store(version, sortIndex, versionMap, states, agreementsMap, versionAgreements)
            }
        }
    }

    /**
     * Writes one version and returns the next sort index. The index comes back unchanged when the
     * version is skipped.
     */
    private fun store(version: VersionItem, sortIndex: Int, versionMap: Map<Int, GetVersionIdsDownloadIdPreferredAudioId>, states: Map<Int, OfflineState>, agreementsMap: Map<Int, AgreementDownloadState>, versionAgreements: Map<Int, Int>): Int {
        if (!version.text) return sortIndex
        // A null platforms object counts as allowed.
        version.platforms?.let { if (!it.allowed) return sortIndex } //If there is a platforms object, make sure we are allowed

        //Fix abbr's
        val fixed = version.copy(localAbbreviation = version.localAbbreviation?.toUpperCase(Locales.default))
        val min = fixed.offline?.build?.min ?: 0
        val max = fixed.offline?.build?.max ?: Int.MAX_VALUE

        // Arguments are positional and must match the query's column order. Downloadable covers
        // the five listed states, allowed only Allowed and DownloadedWithUpgradeAvailable, and
        // upgradeable only DownloadedWithUpgradeAvailable. A version with no state entry is
        // neither downloadable nor allowed. Downloaded means the version has an entry in states.
        BibleDb.queries.addOrReplaceVersion(
            fixed.id,
            fixed.language?.languageTag,
            max,
            min,
            agreementsMap[fixed.id] in listOf(
                AgreementDownloadState.Allowed,
                AgreementDownloadState.Downloading,
                AgreementDownloadState.Downloaded,
                AgreementDownloadState.DownloadedWithUpgradeAvailable,
                AgreementDownloadState.AgreementNeeded
            ),
            agreementsMap[fixed.id] in listOf(
                AgreementDownloadState.Allowed,
                AgreementDownloadState.DownloadedWithUpgradeAvailable
            ),
            fixed.offline?.agreementVersion,
            fixed.localTitle,
            fixed.localAbbreviation,
            fixed.audioCount,
            versionAgreements[fixed.id],
            states.containsKey(fixed.id),
            versionMap[fixed.id]?.preferredAudioId,
            agreementsMap[fixed.id] == AgreementDownloadState.DownloadedWithUpgradeAvailable,
            sortIndex,
            versionMap[fixed.id]?.downloadId,
        )

        // The search row is rebuilt on every store. A language row is added for the primary tag
        // and for each secondary tag.
        index(BibleDb.queries, fixed)
        fixed.language?.languageTag?.let { BibleDb.queries.addVersionLanguage(fixed.id, it) }
        fixed.language?.secondaryLanguageTags?.forEach { BibleDb.queries.addVersionLanguage(fixed.id, it) }

        return sortIndex + 1
    }

    private fun index(database: BibleDatabaseQueries, version: VersionItem) {
        // Deleting first keeps a single search row per version id.
        database.deleteVersionSearch(version.id.toLong())

        database.addVersionSearch(
            version.id.toLong(),
            buildString {
                // abbreviation, title and local title, separated by spaces
                version.localAbbreviation?.let { append(it) }
                // Both spaces are added even when a part is null, so a missing title gives "KJV
                // King James" with two spaces.
                append(' ')
                version.title?.let { append(it) }
                append(' ')
                version.localTitle?.let { append(it) }
            }
        )
    }
}
