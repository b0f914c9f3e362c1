/*
 * Builds a Font_set from an Int id and a nullable platform and context, in the order
 * FontSetsCursorMapper decodes them, passing each value unchanged.
 */
package landatro.red.fonts.db.fonts

import landatro.red.fonts.db.Font_set
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

internal object FontSetFactory : Function3<Int, FontSetPlatform?, FontSetContext?, Font_set> {
  public override fun invoke(
    id: Int,
    platform: FontSetPlatform?,
    context: FontSetContext?
  ): Font_set = Font_set(id, platform, context)
}
