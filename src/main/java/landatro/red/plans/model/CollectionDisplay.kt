/*
 * Lists the display styles a collection can take, including an UNKNOWN_COLLECTION constant.
 */
package landatro.red.plans.model

enum class CollectionDisplay {
    UNKNOWN_COLLECTION, standard, banner, gradient, title
}
