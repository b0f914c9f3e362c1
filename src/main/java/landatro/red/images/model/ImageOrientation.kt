/*
 * Lists portrait and landscape orientations, each paired with its lowercase type string.
 */
package landatro.red.images.model

enum class ImageOrientation(val type: String) {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape")
}
