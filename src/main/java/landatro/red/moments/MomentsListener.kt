/*
 * Callback contract invoked when a moment is added or updated, with its verse references and text.
 */
package landatro.red.moments

import landatro.red.bible.reference.BibleReference
import landatro.red.moments.model.Moment

interface MomentsListener {
    suspend fun onMomentAdded(moment: Moment, verses: List<BibleReference>, text: String)
    suspend fun onMomentUpdated(moment: Moment, verses: List<BibleReference>, text: String)
}
