/*
 * Enumerates the kinds of collection, with an UNKNOWN constant beside the lowercase-named kinds.
 */
package landatro.red.plans.model

enum class CollectionType {
    UNKNOWN, reading_plan, collection,saved,recommended
}
