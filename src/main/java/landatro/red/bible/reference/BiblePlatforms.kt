/*
 * Read-only boolean flags: one overall allowed flag and five per-platform flags.
 */
package landatro.red.bible.reference

interface BiblePlatforms {
    val allowed: Boolean
    val android: Boolean
    val ios: Boolean
    val blackberry: Boolean
    val wp7: Boolean
    val win8: Boolean
}
