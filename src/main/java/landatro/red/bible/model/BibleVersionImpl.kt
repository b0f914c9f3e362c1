/*
 * Presents a BibleVersion by combining an immutable Version from the API with an optional
 * VersionListItem that carries device-side state. Most properties read straight through to the
 * Version. Titles and abbreviations prefer the list item's values over the Version's base ones.
 * Download, upgrade and audio-preference state comes only from the list item, defaulting to false
 * or null when there is none. The info, navigation and upper-case abbreviation values are built
 * lazily and cached, while setListItem can replace the list item after construction.
 */
package landatro.red.bible.model

import red.platform.localization.Locales
import red.platform.localization.toUpperCase
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.set
import red.platform.threads.setAssertTrue

import landatro.red.bible.reference.BibleBook
import landatro.red.bible.reference.BibleLanguage
import landatro.red.bible.reference.BibleOffline
import landatro.red.bible.reference.BiblePlatforms
import landatro.red.bible.reference.BiblePublisher
import landatro.red.bible.reference.BibleTextAndHTML
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.reference.VersionInfo
import landatro.red.bible.reference.VersionNavigation

@Suppress("EqualsOrHashCode")
class BibleVersionImpl(val apiVersion: Version, item: VersionListItem?) :
    BibleVersion
{
    //These are created on first access and cached.
    private val _info = AtomicReference<VersionInfo?>(null)
    private val _navigation = AtomicReference<VersionNavigation?>(null)
    private val _upperAbbreviation = AtomicReference<String?>(null)

    // The only reference to the list item; every item-backed getter reads it on each call, so a
    // replacement takes effect immediately.
    private val _item: AtomicReference<VersionListItem?>

    init {
        // The item may be null here; it is frozen before being stored, and the instance itself is
        // frozen last.
        item.freeze()
        _item = AtomicReference(item)
        this.freeze()
    }

    override val id: Int get() { return apiVersion.id }
    // Same value as id; both read apiVersion.id.
    override val identifier: Int get() { return apiVersion.id }
    override val audio: Boolean get() { return apiVersion.audio }
    override val text: Boolean get() { return apiVersion.text }
    override val localTitle: String? get() { return apiVersion.localTitle }
    // Order is apiVersion.localTitle, then the list item's name, then apiVersion.title; throws
    // NullPointerException only when all three are null.
    override val title: String get() { return apiVersion.localTitle ?: _item.value?.name ?: apiVersion.title ?: throw NullPointerException("Missing title").freeze() }
    // Unlike abbreviation below, this never falls back to apiVersion.abbreviation, so it can be
    // null even when abbreviation is not.
    override val localAbbreviation: String? get() { return apiVersion.localAbbreviation ?: _item.value?.abbreviation }
    override val abbreviation: String? get() { return apiVersion.localAbbreviation ?: _item.value?.abbreviation ?: apiVersion.abbreviation }
    override val language: BibleLanguage get() { return apiVersion.language }
    override val publisher: BiblePublisher? get() { return apiVersion.publisher }
    override val offline: BibleOffline? get() { return apiVersion.offline }
    override val readerFooter: BibleTextAndHTML? get() { return apiVersion.readerFooter }
    override val readerFooterUrl: String? get() { return apiVersion.readerFooterUrl }
    override val metadataBuild: Int get() { return apiVersion.metadataBuild }
    override val copyrightShort: BibleTextAndHTML? get() { return apiVersion.copyrightShort }
    override val copyrightLong: BibleTextAndHTML? get() { return apiVersion.copyrightLong }
    override val platforms: BiblePlatforms get() { return apiVersion.platforms }
    override val books: List<BibleBook> get() { return apiVersion.books }

    override val audioCount: Int get() { return apiVersion.audioCount }

    //These are created on first access and cached.
    override val info: VersionInfo get() { if (_info.value == null) {_info.set(VersionInfo(this))} ; return _info.value!! }
    // Built on the first read that finds the reference null, then returned from the cache; the
    // VersionInfo above follows the same pattern.
    override val navigation: VersionNavigation get() { if (_navigation.value == null){_navigation.set(VersionNavigation(this))}; return _navigation.value!!}

    // Upper-cases with Locales.default and caches "" when there is no abbreviation, so it never
    // returns null. It is computed once, so a later setListItem does not change it.
    override val upperAbbreviation: String get() { if (_upperAbbreviation.value == null){_upperAbbreviation.set(abbreviation?.toUpperCase(Locales.default) ?: "")}; return _upperAbbreviation.value!! }
    override val selectedLanguageTag: String get() { return _item.value?.languageTag ?: apiVersion.language.languageTag }
    // True when the list item recorded more audio than the version now reports; item audio 3 with
    // audioCount 2 gives true. Without an item the comparison is against 0.
    override val audioCountChanged: Boolean get() { return audioCount < (_item.value?.audio ?: 0) }
    override val downloaded: Boolean get() { return _item.value?.downloaded == true }
    // A downloadId of 0L counts as no download, the same as null.
    override val downloading: Boolean get() { return _item.value?.downloadId != null && _item.value?.downloadId != 0L }
    override val upgradeable: Boolean get() { return _item.value?.upgradeable == true }
    override val playedAudio: Boolean get() { return _item.value?.playedAudio == true }
    override val preferredAudioId: Int? get() { return _item.value?.preferredAudioId }

    fun setListItem(item: VersionListItem)
    {
        // Passes the new item to _item through setAssertTrue. The cached info, navigation and
        // upperAbbreviation values are kept.
        _item.setAssertTrue(item)
    }
}
