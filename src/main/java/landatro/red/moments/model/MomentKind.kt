/*
 * Lists the moment kinds and maps each known kind to the data layer's MomentType, which has no
 * UNKNOWN counterpart.
 */
package landatro.red.moments.model

import landatro.red.dataman.api.model.MomentType

enum class MomentKind {
    UNKNOWN,
    BOOKMARK,
    HIGHLIGHT,
    NOTE,
    IMAGE;

    internal val type: MomentType
        get() = when (this) {
            HIGHLIGHT -> MomentType.HIGHLIGHT
            NOTE -> MomentType.NOTE
            IMAGE -> MomentType.IMAGE
            BOOKMARK -> MomentType.BOOKMARK
            // Reading type on UNKNOWN throws IllegalStateException, so callers must filter UNKNOWN
            // out first.
            UNKNOWN -> error("Unsupported type")
        }
}
