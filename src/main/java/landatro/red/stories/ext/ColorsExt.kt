/*
 * Finds a color entry by id in Colors.data and returns its hex string, its parsed color, or a
 * mapped darker hex.
 */
package landatro.red.stories.ext

import red.platform.ColorInts
import landatro.red.stories.api.model.colors.Colors

internal fun Colors.colorHexForId(id: Int?) = data?.firstOrNull { it.id == id }?.hex

fun Colors.colorForId(id: Int?): Long? {
    val hex = data?.firstOrNull { it.id == id }?.hex
    return hex?.let { ColorInts.parseColor(it) }
}

/**
 * Returns null when no entry matches or the hex is not one of the four keys; matching is exact and
 * case-sensitive.
 */
fun Colors.getDarkColor(id: Int?): String? {
    return mapOf(
        "#57A9D3" to "#086BA0",//blue lighter
        "#3F8C70" to "#35D89D",//green lighter
        "#F0AB22" to "#F06022",//yellow lighter
        "#DE7447" to "#E95555"//orange lighter
    )[colorHexForId(id)]
}
