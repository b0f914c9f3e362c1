/*
 * Wraps the endpoints of the "users" host as suspend functions on one singleton. Each function
 * builds a path, an optional query and an optional body, then hands them to the inherited execute
 * with serializers for the request and response types. Public calls pass version "4.0" and use a
 * path with a leading slash. Admin calls pass version "admin" and put "in/4.0/..." in the path
 * itself. Every method sets both auth and authOptional to true.
 */
package landatro.red.users.api

import kotlinx.serialization.builtins.serializer
import red.platform.PlatformType
import red.platform.platformType
import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import red.platform.http.queryString
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.users.api.model.FriendsLimit
import landatro.red.users.api.model.UserV4
import landatro.red.users.api.model.accounts.Account
import landatro.red.users.api.model.accounts.Accounts
import landatro.red.users.api.model.accounts.Invite
import landatro.red.users.api.model.accounts.InviteToken
import landatro.red.users.api.model.users.AdminUser

/**
 * JavaScript builds send and accept JSON, and every other platform type falls to the else branch
 * and uses the PROTO content type, so both headers always match for a given platform.
 */
object UsersApi : AbstractApi(
    ApiDefaults(
        host = "users",
        contentType = when (platformType) {
            PlatformType.JavaScript -> ContentTypes.JSON
            else -> ContentTypes.PROTO
        },
        accept = when (platformType) {
            PlatformType.JavaScript -> ContentTypes.JSON
            else -> ContentTypes.PROTO
        },
        version = "4.0",
        serializer = UsersApiSerializer
    )
) {

    // Sends body with PUT and decodes the reply as FriendsLimit; userId 42 gives
    // "/42/friends_limit", the same path that getFriendsLimit reads with GET.
    suspend fun editFriendsLimit(userId: Long, body: FriendsLimit? = null): FriendsLimit? {
        return execute(
            path = "/" + userId + "/friends_limit",
            version = "4.0",
            method = RequestMethods.PUT,
            inType = FriendsLimit.serializer(),
            outBody = body,
            outType = FriendsLimit.serializer(),
            auth = true,
            authOptional = true
        )
    }

    suspend fun getFriendsLimit(userId: Long): FriendsLimit? {
        return execute(
            path = "/" + userId + "/friends_limit",
            version = "4.0",
            method = RequestMethods.GET,
            inType = FriendsLimit.serializer(),
            auth = true,
            authOptional = true
        )
    }

    suspend fun getMeData(): UserV4? {
        return execute(
            path = "/me",
            version = "4.0",
            method = RequestMethods.GET,
            inType = UserV4.serializer(),
            auth = true,
            authOptional = true
        )
    }

    // The reply is decoded as a plain String rather than as a model type.
    suspend fun getDownloads(): String? {
        return execute(
            path = "/download",
            version = "4.0",
            method = RequestMethods.GET,
            inType = String.serializer(),
            auth = true,
            authOptional = true
        )
    }

    // A null result from execute becomes a NullPointerException with a fixed message, so callers
    // must catch it rather than test for null; id 7 gives "in/4.0/users/7".
    suspend fun getAdminUser(id: Long): AdminUser {
        return execute(
            path = "in/4.0/users/" + id,
            version = "admin",
            method = RequestMethods.GET,
            inType = AdminUser.serializer(),
            auth = true,
            authOptional = true
        ) ?: throw NullPointerException("Response not sent from server")
    }

    suspend fun getAdminAccounts(page: Int? = null, pageSize: Int? = null): Accounts {
        return execute(
            path = "in/4.0/accounts",
            version = "admin",
            query = queryString {
                // Each pair is added only when its value is non-null: page = 2 with pageSize =
                // null adds only "page", and both null add nothing.
                page?.also { add("page", it) }
                pageSize?.also { add("page_size", it) }
            },
            method = RequestMethods.GET,
            inType = Accounts.serializer(),
            auth = true,
            authOptional = true
        ) ?: throw NullPointerException("Response not sent from server")
    }

    // The body is encoded with Invite's serializer while the reply is decoded as Account, and a
    // null result throws as in getAdminUser.
    suspend fun createAdminAccount(body: Invite? = null): Account {
        return execute(
            path = "in/4.0/accounts",
            version = "admin",
            method = RequestMethods.POST,
            inType = Account.serializer(),
            outBody = body,
            outType = Invite.serializer(),
            auth = true,
            authOptional = true
        ) ?: throw NullPointerException("Response not sent from server")
    }

    // A suffix after a colon names an action on one account, so accountId "abc" gives
    // "in/4.0/accounts/abc:resend"; the reply is decoded as Unit.
    suspend fun resendAdminAccountInvite(accountId: String): Unit? {
        return execute(
            path = "in/4.0/accounts/" + accountId + ":resend",
            version = "admin",
            method = RequestMethods.POST,
            inType = Unit.serializer(),
            auth = true,
            authOptional = true
        )
    }

    // Unlike createAdminAccount, this returns a null result as is instead of throwing.
    suspend fun claimAdminAccount(accountId: String, body: InviteToken? = null): Account? {
        return execute(
            path = "in/4.0/accounts/" + accountId + ":claim",
            version = "admin",
            method = RequestMethods.POST,
            inType = Account.serializer(),
            outBody = body,
            outType = InviteToken.serializer(),
            auth = true,
            authOptional = true
        )
    }

    // This shares its path with deleteAdminAccount and differs only in the method.
    suspend fun getAdminAccount(accountId: String, verify: String? = null): Account? {
        return execute(
            path = "in/4.0/accounts/" + accountId,
            version = "admin",
            query = queryString {
                verify?.also { add("verify", it) }
            },
            method = RequestMethods.GET,
            inType = Account.serializer(),
            auth = true,
            authOptional = true
        )
    }

    suspend fun deleteAdminAccount(accountId: String): Unit? {
        return execute(
            path = "in/4.0/accounts/" + accountId,
            version = "admin",
            method = RequestMethods.DELETE,
            inType = Unit.serializer(),
            auth = true,
            authOptional = true
        )
    }
}
