package landatro.red.fonts.db.fonts

import red.platform.io.StorageTypeLocation

import landatro.red.fonts.db.Font

/**
 * Builds a Font for the recent fonts query; parameters follow cursor column order exactly as the
 * by-id factory does.
 */
internal object RecentFontFactory : Function11<Int, String, String?, Int, Int, Boolean, Boolean,
    Long, String?, StorageTypeLocation?, String?, Font> {
  public override fun invoke(
    id: Int,
    displayName: String,
    systemName: String?,
    fontSource: Int,
    provider: Int,
    isRecent: Boolean,
    isSystem: Boolean,
    dateCreated: Long,
    checkSum: String?,
    storageLocation: StorageTypeLocation?,
    url: String?
  ): Font = Font(id, displayName, systemName, fontSource, provider, isRecent, isSystem,
      dateCreated, checkSum, storageLocation, url)
}
