/*
 * Builds a Configuration_default_versions value from fourteen locale fields, forwarding each one
 * unchanged and in order; NULL handling and Boolean decoding must already be done by the caller.
 */
package landatro.red.bible.db.bible

import landatro.red.bible.db.Configuration_default_versions

/**
 * Its types line up with LocaleByTagCursorMapper's mapper, so it can be that builder. Neighbours
 * share String? types, such as iso6391 and iso6393, so a reordering would compile but swap data.
 */
internal object LocaleByTagMapper : Function14<Long, Int?, String?, String?, String?, String?, String?,
    String?, Boolean?, Boolean?, Int, Int, Int?, Boolean?, Configuration_default_versions> {
  /**
   * Only clientId, totalVersions and orderIndex are required; a row with every other field null is
   * still accepted.
   */
  override fun invoke(
    clientId: Long,
    id: Int?,
    languageTag: String?,
    iso6391: String?,
    iso6393: String?,
    name: String?,
    localName: String?,
    textDirection: String?,
    hasText: Boolean?,
    hasAudio: Boolean?,
    totalVersions: Int,
    orderIndex: Int,
    recommendedOrder: Int?,
    bibleOnly: Boolean?
  ): Configuration_default_versions = Configuration_default_versions(
    clientId,
    id,
    languageTag,
    iso6391,
    iso6393,
    name,
    localName,
    textDirection,
    hasText,
    hasAudio,
    totalVersions,
    orderIndex,
    recommendedOrder,
    bibleOnly
  )
}
