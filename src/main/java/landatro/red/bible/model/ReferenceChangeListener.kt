/*
 * Callback contract with one notification for a changed Bible reference and a separate one for a
 * changed Bible version.
 */
package landatro.red.bible.model

import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion

interface ReferenceChangeListener {
    fun onReferenceChanged(reference: BibleReference)
    fun onVersionChanged(version: BibleVersion)
}
