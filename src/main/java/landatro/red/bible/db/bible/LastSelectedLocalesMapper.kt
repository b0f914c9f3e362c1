package landatro.red.bible.db.bible

import landatro.red.bible.db.Configuration_default_versions

/**
 * Builds Configuration_default_versions positionally from fourteen values; the nullable Boolean
 * flags isRtl, isDefault and isOffline are forwarded without defaulting.
 */
internal object LastSelectedLocalesMapper : Function14<Long, Int?, String?, String?, String?, String?, String?,
    String?, Boolean?, Boolean?, Int, Int, Int?, Boolean?, Configuration_default_versions> {
  /**
   * No validation here; only sortOrder and categoryId are non-null besides id, the rest may all be
   * null.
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
