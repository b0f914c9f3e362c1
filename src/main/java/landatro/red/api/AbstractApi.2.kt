package landatro.red.api

import red.platform.http.Request
import red.platform.http.RequestManager
import red.platform.http.Response
import red.platform.http.isLandaTro
import red.platform.threads.newLockOwner
import landatro.red.security.TokenType
import landatro.red.security.service.UsersServiceImpl
import landatro.red.security.service.usersService

/**
 * Sends the request through the shared RequestManager with the body as given, adding nothing of
 * its own.
 */
internal suspend fun defaultRequestExecutor(request: Request, body: Any?): Response {
    return RequestManager.execute(request, body)
}

/**
 * Only requests whose URL passes isLandaTro get a token; any other URL comes back unchanged, so
 * no token leaves for other hosts.
 */
suspend fun applyToken(request: Request, body: Any? = null): Request {
    if (!request.url.isLandaTro()) return request
    val builder = request.newBuilder()
    // The cast fails if usersService is not a UsersServiceImpl.
    builder.token((usersService as UsersServiceImpl).tokenManager.getToken(TokenType.Actual, newLockOwner()))
    return builder.build(body)
}
