package landatro.red.bible.reference

interface BibleVersion {
    val info: VersionInfo
    val metadataBuild: Int
    val platforms: BiblePlatforms
    val id: Int
    val identifier: Int
    val books: List<BibleBook>
    val abbreviation: String?
    val copyrightLong: BibleTextAndHTML?
    val copyrightShort: BibleTextAndHTML?
    val publisher: BiblePublisher?
    val localAbbreviation: String?
    val upperAbbreviation: String
    val language: BibleLanguage
    val readerFooter: BibleTextAndHTML?
    val readerFooterUrl: String?
    val title: String
    val localTitle: String?
    val downloaded: Boolean
    val downloading: Boolean
    val audio: Boolean
    val text: Boolean
    val offline: BibleOffline?
    val navigation: VersionNavigation
    /**
     * Null when no preferred audio is set.
     */
    val preferredAudioId: Int?
    val playedAudio: Boolean
    val audioCount: Int
    val audioCountChanged: Boolean
    val upgradeable: Boolean
    val selectedLanguageTag: String
}
