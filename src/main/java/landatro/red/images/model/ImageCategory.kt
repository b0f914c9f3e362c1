/*
 * Lists image categories, each paired with the lowercase string used as its type.
 */
package landatro.red.images.model

enum class ImageCategory(val type: String) {
    PreRendered("prerendered"),
    Background("background");
}
