package landatro.red.fonts.db.fonts

import red.platform.io.StorageTypeLocation

import landatro.red.fonts.db.Font

/**
 * Builds a Font for the system fonts query, with parameters in the same order the cursor mapper
 * reads columns.
 */
internal object SystemFontFactory : Function11<Int, String, String?, Int, Int, Boolean, Boolean,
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
