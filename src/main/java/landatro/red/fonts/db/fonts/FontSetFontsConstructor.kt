/*
 * Stateless function forwarding its three arguments, in order, into a new Font_set_fonts.
 */
package landatro.red.fonts.db.fonts

import landatro.red.fonts.db.Font_set_fonts

internal object FontSetFontsConstructor : Function3<Int, Int, Long, Font_set_fonts> {
    override fun invoke(p1: Int, p2: Int, p3: Long): Font_set_fonts = Font_set_fonts(
        p1,
        p2,
        p3
    )
}
