package landatro.red.bible.db.bible

import landatro.red.bible.db.Configuration_default_versions

/**
 * Constructs Configuration_default_versions positionally from fourteen values, with no checks and
 * no defaults for the nullable fields.
 */
internal object LocaleByTagMapper : Function14<Long, Int?, String?, String?, String?, String?, String?,
    String?, Boolean?, Boolean?, Int, Int, Int?, Boolean?, Configuration_default_versions> {
  /**
   * Only id, sortOrder and categoryId are required; a row with every other field null is still
   * accepted.
   */
  override fun invoke(
    id: Long,
    localeId: Int?,
    tag: String?,
    name: String?,
    nativeName: String?,
    englishName: String?,
    script: String?,
    region: String?,
    isRtl: Boolean?,
    isDefault: Boolean?,
    sortOrder: Int,
    categoryId: Int,
    planId: Int?,
    isOffline: Boolean?
  ): Configuration_default_versions = Configuration_default_versions(
    id,
    localeId,
    tag,
    name,
    nativeName,
    englishName,
    script,
    region,
    isRtl,
    isDefault,
    sortOrder,
    categoryId,
    planId,
    isOffline
  )
}
