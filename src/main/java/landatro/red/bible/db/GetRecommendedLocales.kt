/*
 * Holds the same fourteen properties as Configuration_default_versions, except that
 * recommendedOrder cannot be null here, so every instance carries a recommendedOrder value.
 */
package landatro.red.bible.db

data class GetRecommendedLocales(
    val clientId: Long,
    val id: Int?,
    val languageTag: String?,
    val iso6391: String?,
    val iso6393: String?,
    val name: String?,
    val localName: String?,
    val textDirection: String?,
    val hasText: Boolean?,
    val hasAudio: Boolean?,
    val totalVersions: Int,
    val orderIndex: Int,
    val recommendedOrder: Int,
    val bibleOnly: Boolean?
) {
    /**
     * Prints a bracketed block headed by the class name, with one property per line. trimMargin
     * removes the indentation and the bars, and nullable fields show as null.
     */
    override fun toString(): String = """
  |GetRecommendedLocales [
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
