package landatro.red.fonts.db.fonts

import red.platform.io.StorageTypeLocation

import landatro.red.fonts.db.Font

/**
 * Builds a Font from mapped columns; parameter order must match the cursor mapper and the Font
 * constructor.
 */
internal object FontByIdFactory : Function11<Int, String, String?, Int, Int, Boolean, Boolean, Long,
    String?, StorageTypeLocation?, String?, Font> {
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
