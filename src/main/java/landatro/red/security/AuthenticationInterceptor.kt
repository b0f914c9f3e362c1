/*
 * OkHttp interceptor that puts the current token's header on each request. When the answer is 401
 * or 403 and the token is refreshable, it refreshes the token and retries the request once.
 */
package landatro.red.security

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import red.platform.threads.newLockOwner
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import landatro.red.security.service.UsersServiceImpl

class AuthenticationInterceptor : Interceptor {

    private val usersService: IUsersService by UsersService()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // add token to the request and execute
        var request = chain.request()
        // Interceptors are blocking, so the suspending token lookup runs under runBlocking; the
        // cast requires the registered users service to be UsersServiceImpl.
        val token = runBlocking {
            val tokenManager = (usersService as UsersServiceImpl).tokenManager
            tokenManager.getToken(TokenType.Actual, newLockOwner())
        }
        if (token != null) {
            request = addHeader(token, request)
        }
        var response: Response = chain.proceed(request)
        // refresh token if needed and retry the request
        if ((response.code() == 401 || response.code() == 403) && token != null && token.refreshable) {
            runBlocking { token.refresh() }
            // The first response is closed to release its connection before the request is sent
            // again with the header re-read from the refreshed token.
            response.close()
            request = addHeader(token, request)
            response = chain.proceed(request)
        }
        return response
    }

    /**
     * Replaces any existing Authorization header; a null token or header returns the request
     * unchanged.
     */
    fun addHeader(token: Token?, request: Request): Request {
        val header = token?.header
        if (header != null) {
            return request.newBuilder()
                .header("Authorization", header)
                .build()
        }
        return request
    }
}
