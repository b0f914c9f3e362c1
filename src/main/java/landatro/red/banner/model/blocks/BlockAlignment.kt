/*
 * Lists the three title alignments a block can use; DefaultBlock defaults to Leading.
 */
package landatro.red.banner.model.blocks

enum class BlockAlignment {
    Leading,
    Center,
    Trailing
}
