/*
 * Holds an originating and an actual token, either possibly null, frozen when constructed.
 */
package landatro.red.security

import red.platform.threads.freeze

data class Tokens(
    val originating: Token?,
    val actual: Token?
) {
    init {
        freeze(this)
    }
}
