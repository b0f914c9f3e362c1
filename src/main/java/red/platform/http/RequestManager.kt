package red.platform.http

import red.platform.http.headers.AcceptLanguage
import red.platform.http.headers.Authorization
import red.platform.http.headers.Boundaries
import red.platform.http.headers.Referer
import red.platform.http.headers.UserAgent
import red.platform.http.headers.LandaTroAppPlatform
import red.platform.http.headers.LandaTroAppVersion
import red.platform.http.headers.LandaTroClient

/**
 * Sends every request of the app (see RequestManagerWorker); the default headers are registered
 * when it is first used, and staging is false until the start sets it.
 */
object RequestManager : IRequestManagerWorker by RequestManagerWorker() {
    init {
        registerDefaultHeaders()
    }
}

/**
 * Registers each default header with this manager, in a fixed order; any ordering effect depends
 * on register.
 */
fun RequestManager.registerDefaultHeaders() {
    register(Boundaries())
    register(Authorization())
    register(AcceptLanguage())
    register(UserAgent())
    register(Referer())
    register(LandaTroClient())
    register(LandaTroAppVersion())
    register(LandaTroAppPlatform())
}
