/*
 * Contract for mapping a reference into the references of a given version.
 */
package landatro.red.versification

import landatro.red.bible.reference.BibleReference

public interface Versifier {
    public suspend fun versify(reference: BibleReference, versionId: Int): List<BibleReference>
}
