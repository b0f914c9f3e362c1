/*
 * Declares five fixed display type constants, each with an ordinal set by its declared order.
 */
package landatro.red.banner.model

enum class DisplayType {
    Simple,

    Rich,

    Block,

    Colored,

    Themed
}
