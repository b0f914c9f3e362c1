/*
 * Two placement options, Top and Track.
 */
package landatro.red.banner.model

enum class Placement {
    Top,
    Track;
}
