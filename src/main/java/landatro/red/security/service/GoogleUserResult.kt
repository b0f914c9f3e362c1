/*
 * Pairs a possibly null user with a Play services Status and freezes itself when created.
 */
package landatro.red.security.service

import com.google.android.gms.common.api.Status
import red.platform.threads.freeze
import landatro.red.security.User

data class GoogleUserResult(val user: User?, val status: Status) {
    init { freeze() }
}
