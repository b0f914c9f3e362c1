/*
 * Each source constant is a distinct single-bit Long, so several sources can be OR-combined into
 * one mask and tested individually.
 */
package landatro.red.moments.model

object MomentSource {
    const val COMMUNITY = 0x4L
    const val FRIEND = 0x10L
    const val IMAGES = 0x400L
    const val MOMENT = 0x800L
    const val MY_PROFILE = 0x8L
    const val NOTES = 0x80L
    const val BOOKMARKS = 0x20L
    const val HIGHLIGHTS = 0x40L
    const val PRAYER = 0x1000L
    const val RELATED_MOMENTS = 0x100L
    const val RELATED_NOTES = 0x200L
    const val TODAY = 0x2L
}
