/*
 * Read-only group of three integers: min, max and version.
 */
package landatro.red.bible.reference

interface BibleBuild {
    val min: Int
    val max: Int
    val version: Int
}
