/*
 * Finds users that other installed apps share through content providers, and activates one of them
 * by fetching its token from the app that owns it. getAvailableUsers scans every installed package
 * for providers whose read permission ends in ".landatro.tokens", queries each one's
 * users/available path and builds a TokenUser for each row. activate takes such a user and asks
 * the "<appId>.tokens" provider of its first app id for the token type and parameter blob. It then
 * builds a token through the token factory and passes user and token to the token manager.
 */
package landatro.red.security.service

import android.content.pm.PackageManager
import android.net.Uri
import red.RedException
import red.platform.GlobalContext
import red.platform.Log
import red.platform.threads.newLockOwner
import landatro.red.model.ImageUrls
import landatro.red.security.TokenClass
import landatro.red.security.TokenUser
import landatro.red.security.User
import landatro.red.security.impl.provider.CredentialsProvider

object AvailableUsers {
    private val usersService: IUsersService by UsersService()
    suspend fun activate(user: User): User {
        // Obtain the token from the original app on the device
        val user = user as TokenUser
        // The authority is the first app id plus ".tokens", which reverses the suffix stripping in
        // getAvailableUsers.
        val uri = Uri.parse("content://${user.appIds.first()}.tokens/users/parameters")
        // The cast to the concrete service is needed to reach tokenManager.
        val usersService = usersService as UsersServiceImpl
        // The selection is null and the user's uuid is passed as the only selection argument, so
        // the provider chooses the row.
        val cursor = GlobalContext.context.contentResolver.query(uri, CredentialsProvider.tokensColumns, null, arrayOf(user.uuid), null)
        cursor?.use {
            // Only the first row is used.
            if (it.moveToNext()) {
                val parameters = it.getBlob(CredentialsProvider.COLUMN_PARAMETERS)
                // An unknown type name makes valueOf throw IllegalArgumentException.
                val tokenClass = TokenClass.valueOf(it.getString(CredentialsProvider.COLUMN_TYPE))
                val token = when (tokenClass) {
                    TokenClass.Email -> usersService.tokenManager.factory.createEmailToken(user, usersService.tokenManager.factory.createEmailTokenParameters(parameters))
                    TokenClass.Google -> usersService.tokenManager.factory.createGoogleToken(user, usersService.tokenManager.factory.createGoogleTokenParameters(parameters))
                    TokenClass.Facebook -> usersService.tokenManager.factory.createFacebookToken(user, usersService.tokenManager.factory.createFacebookTokenParameters(parameters))
                    TokenClass.LandaTro -> usersService.tokenManager.factory.createLandaTroToken(user, usersService.tokenManager.factory.createLandaTroTokenParameters(parameters))
                    TokenClass.Apple -> usersService.tokenManager.factory.createAppleToken(user, usersService.tokenManager.factory.createAppleTokenParameters(parameters))
                    TokenClass.ScopedEmail -> usersService.tokenManager.factory.createScopedEmailToken(user, usersService.tokenManager.factory.createScopedEmailTokenParameters(parameters))
                    TokenClass.Undefined -> throw IllegalArgumentException("Invalid Token Class")
                }
                // Each activation gets a fresh lock owner.
                return usersService.tokenManager.setUserAndToken(user, token, newLockOwner())
            }
        }
        // Couldn't activate the user
        throw RedException("Couldn't Activate User")
    }
    suspend fun getAvailableUsers(): List<User> {
        // Keyed by user id so the same user found through several apps is listed once
        val result =
            mutableMapOf<Int, TokenUser>()
        // GET_PROVIDERS is needed, or packageInfo.providers comes back without the provider list.
        val applicationInfoList = GlobalContext.context.packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
        applicationInfoList.forEach { packageInfo ->
            packageInfo.providers?.forEach { providerInfo ->
                try {
                    // Providers with no read permission are skipped.
                    if (providerInfo.readPermission?.endsWith(".landatro.tokens") == true) {
                        val uri = Uri.parse("content://${providerInfo.authority}/users/available")
                        val cursor = GlobalContext.context.contentResolver.query(
                            uri,
                            CredentialsProvider.usersColumns,
                            null,
                            null,
                            null
                        )
                        cursor?.use {
                            while (it.moveToNext()) {
                                val uuid = it.getString(CredentialsProvider.COLUMN_UUID)
                                val appIds =
                                    listOf(providerInfo.authority.substring(0, providerInfo.authority.length - 7))
                                val id = it.getInt(CredentialsProvider.COLUMN_ID)
                                val username = it.getString(CredentialsProvider.COLUMN_USERNAME)
                                val firstName = it.getString(CredentialsProvider.COLUMN_FIRSTNAME)
                                val lastName = it.getString(CredentialsProvider.COLUMN_LASTNAME)
                                // A missing avatar URL becomes an empty string and is stored as
                                // the last ImageUrls entry.
                                val avatarUrl = it.getString(CredentialsProvider.COLUMN_AVATARURL) ?: ""
                                val imageUrls = ImageUrls(
"", "", "",
avatarUrl)
                                val name = it.getString(CredentialsProvider.COLUMN_NAME)
                                // hasAvatar is true only when the avatar URL is non-empty.
                                val hasAvatar = (it.getString(CredentialsProvider.COLUMN_AVATARURL) ?: "").length > 0
                                val user = TokenUser(
                                    uuid,
                                    appIds,
                                    id,
                                    username,
                                    firstName,
                                    null,
                                    lastName,
                                    imageUrls,
                                    name,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    hasAvatar,
                                    null,
                                    )
                                    // When two apps return the same id, the later row replaces the
                                    // earlier one. The key keeps its first place in the map's
                                    // insertion order.
                                    result[user.id] = user

                                }
                        }
                    }

                } catch (e: Throwable) {
                    Log.e("AvailableUsers", "Failed to get list of available users from ${providerInfo.authority}", e)
                }
            }
        }
        // Users come out in the order their ids were first seen.
        return result.values.toList()
    }
}
