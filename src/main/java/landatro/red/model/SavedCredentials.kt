/*
 * Holds a saved email and password with a Google Play services Status and optional profile image,
 * frozen once built.
 */
package landatro.red.model

import com.google.android.gms.common.api.Status
import red.platform.threads.freeze

data class SavedCredentials(
    val email: String?,
    val password: String?,
    val status: Status,
    val profileImage: String? = null
) {
    init { freeze() }
}
