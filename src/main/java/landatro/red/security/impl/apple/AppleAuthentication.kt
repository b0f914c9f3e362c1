/*
 * Holds the authentication backend and a user cached from the latest login; the userId, credential
 * and expires getters prefer that cached user and fall back to the backend.
 * authenticationInterface must be set before any getter or login is used, or its getter throws.
 */
package landatro.red.security.impl.apple

import androidx.fragment.app.Fragment
import red.platform.threads.AtomicReference
import red.platform.threads.set
import red.platform.threads.setAssertTrue
import red.tasks.NativeContinuation

object AppleAuthentication {
    private val authenticationInterface_ = AtomicReference<AuthenticationInterface?>(null)
    internal val user = AtomicReference<AppleUser?>(null)
    private val userExpires = AtomicReference<Long>(0L)

    var authenticationInterface: AuthenticationInterface
        get() = authenticationInterface_.value ?: throw Exception("Please set this first")
        set(value) {
            authenticationInterface_.setAssertTrue(value)
        }

    val userId: String
        get() = user.value?.id ?: authenticationInterface.userId

    val credential: AppleCredential
        get() = user.value?.credential ?: authenticationInterface.credential

    /**
     * With a cached user this is the interceptor's stamp, e.g. a login at 1,000,000 ms expires at
     * 1,600,000 ms.
     */
    val expires: Long
        get() = user.value?.let { userExpires.value } ?: authenticationInterface.expires

    fun login(requestCode: Int, handle: Fragment, continuation: NativeContinuation<AppleUser>) {
        authenticationInterface.login(requestCode, handle, continuation.withInterceptor(interceptor))
    }

    // Remembers the user delivered by a login
    private val interceptor: AppleUser.(Throwable?) -> Unit = {
        userExpires.set(System.currentTimeMillis() + 10 * 60 * 1000L)
        user.set(this)
    }
}
