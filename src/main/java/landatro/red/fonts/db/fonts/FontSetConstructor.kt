/*
 * Singleton factory forwarding an id, nullable platform and nullable context straight into a new
 * Font_set.
 */
package landatro.red.fonts.db.fonts

import landatro.red.fonts.db.Font_set
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

internal object FontSetConstructor : Function3<Int, FontSetPlatform?, FontSetContext?,
        Font_set> {
    override fun invoke(p1: Int, p2: FontSetPlatform?, p3: FontSetContext?): Font_set =
        Font_set(
            p1,
            p2,
            p3
        )
}
