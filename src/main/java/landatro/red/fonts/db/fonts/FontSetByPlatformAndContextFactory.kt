/*
 * Builds a Font_set from an id and an optional platform and context, in the order
 * FontSetsByPlatformAndContextCursorMapper reads them. A null platform or context stays null.
 */
package landatro.red.fonts.db.fonts

import landatro.red.fonts.db.Font_set
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

internal object FontSetByPlatformAndContextFactory : Function3<Int, FontSetPlatform?,
    FontSetContext?, Font_set> {
  public override fun invoke(
    id: Int,
    platform: FontSetPlatform?,
    context: FontSetContext?
  ): Font_set = Font_set(id, platform, context)
}
