/*
 * Holds a Google sign-in outcome: the user if any, whether a resolution was already shown, and its
 * PendingIntent; each instance freezes itself during construction.
 */
package landatro.red.security.impl.google

import android.app.PendingIntent
import red.platform.threads.freeze

data class GetUserResult(
    val user: GoogleUser?,
    val resolutionShown: Boolean,
    val resolution: PendingIntent?
) {
    init {
        this.freeze()
    }
}
