/*
 * Concrete versification whose versifier is a VersificationInternal instance; the object freezes
 * itself once construction finishes.
 */
package landatro.red.versification.service

import red.platform.threads.freeze

import landatro.red.versification.Versification
import landatro.red.versification.Versifier

internal class VersificationImpl : Versification() {
    override val versifier: Versifier = VersificationInternal()

    init {
        freeze()
    }
}
