/*
 * Backend contract that AppleAuthentication delegates login to and falls back on when no login
 * user is cached.
 */
package landatro.red.security.impl.apple

import androidx.fragment.app.Fragment
import red.tasks.NativeContinuation

interface AuthenticationInterface {
    fun login(requestCode: Int, handle: Fragment, continuation: NativeContinuation<AppleUser>)

    val userId: String

    val credential: AppleCredential

    val expires: Long
}
