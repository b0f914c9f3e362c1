/*
 * Holds one row of language data: codes, names, text direction, text and audio flags, counts and
 * ordering. Equality, hashing and copy cover all fourteen properties.
 */
package landatro.red.bible.db

data class Configuration_default_versions(
val clientId: Long
,
    val id: Int?
,
    val languageTag: String?
,
    val iso6391: String?
,
    val iso6393: String?
,
    val name: String?
,
    val localName: String?
,
    val textDirection: String?
,
    val hasText: Boolean?
,
    val hasAudio: Boolean?
,
    val totalVersions: Int
,
    val orderIndex: Int
,
    val recommendedOrder: Int?
,
    val bibleOnly: Boolean?
) {
    /**
     * trimMargin drops everything up to each leading bar, so the text lists one property per line,
     * and a null field prints as null.
     */
    override fun toString(): String = """
  |Configuration_default_versions [
  |  clientId: $clientId
  |  id: $id
  |  languageTag: $languageTag
  |  iso6391: $iso6391
  |  iso6393: $iso6393
  |  name: $name
  |  localName: $localName
  |  textDirection: $textDirection
  |  hasText: $hasText
  |  hasAudio: $hasAudio
  |  totalVersions: $totalVersions
  |  orderIndex: $orderIndex
  |  recommendedOrder: $recommendedOrder
  |  bibleOnly: $bibleOnly
  |]
  """.trimMargin()
}
