package landatro.red.fonts.db

import com.squareup.sqldelight.db.SqlDriver
import red.platform.io.StorageTypeLocation
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

/**
 * Schema of the [FontsDatabase] that, after creating the tables, also builds the database
 * wrapper with its enum adapters.
 */
public object Schema : SqlDriver.Schema {
  private val delegate: SqlDriver.Schema = FontsDatabase.Schema

  override val version: Int
      get() = delegate.version

  /**
   * The tables must exist before the wrapper is built on the same driver.
   */
  override fun create(driver: SqlDriver) {
      delegate.create(driver)
      driver.createQueryWrapper()
  }

  /**
   * Migration only alters tables and builds no wrapper.
   */
  override fun migrate(
    driver: SqlDriver,
    oldVersion: Int,
    newVersion: Int,
  ) = delegate.migrate(driver, oldVersion, newVersion)
}

/**
 * Creates a [FontsDatabase] on this driver whose adapters map stored names back to enum values.
 */
public fun SqlDriver.createQueryWrapper(): FontsDatabase {
  // Unlike storageTypeLocation, platform and context use valueOf, which throws on a stored name
  // that matches no enum constant.
  return FontsDatabase(
    driver = this,
    font_setAdapter = Font_set.Adapter (
      platformAdapter = EnumAdapter(enumFactory = { FontSetPlatform.valueOf(it) }),
      contextAdapter = EnumAdapter(enumFactory = { FontSetContext.valueOf(it) })
    ),
    fontAdapter = Font.Adapter(
      storageTypeLocationAdapter = EnumAdapter(enumFactory = {
        // anything other than External (ignoring case) is treated as Internal
        if (it.equals(StorageTypeLocation.External.name, ignoreCase = true)) StorageTypeLocation.External
        else StorageTypeLocation.Internal
      })
    ),
  )
}
