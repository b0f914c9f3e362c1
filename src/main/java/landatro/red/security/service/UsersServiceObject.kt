// UsersService: the registered users service as an object, for the calls made on UsersService itself
package landatro.red.security.service

import landatro.red.security.User

object UsersService : IUsersService by getUsersService() {
    override suspend fun updateUser(user: User): User =
            getUsersService().updateUser(user) ?: throw IllegalStateException("Cannot update user, user not found")

    override suspend fun updateUser(): User =
            getUsersService().updateUser() ?: throw IllegalStateException("Cannot update user, user not found")

    suspend fun editUser(country: String, autoUpdatingCountry: Boolean, languageTag: String, autoUpdatingLanguageTag: Boolean,
                         timezone: String, autoUpdatingTimeZone: Boolean): User =
            editUserRetry(country, timezone, languageTag, autoUpdatingTimeZone, autoUpdatingLanguageTag, autoUpdatingCountry)
}
