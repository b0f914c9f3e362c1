/*
 * Chooses how TokenStore instances are built, defaulting to SecureTokenStore, and lets callers
 * swap the builder at runtime.
 */
package landatro.red.security.impl.stores

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

import landatro.red.security.TokenStore
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import landatro.red.security.service.UsersServiceImpl

object TokenStoreFactory {

    var defaultAccessGroup: String? = null

    private val _tokenStoreFactory = AtomicReference<() -> TokenStore>{ SecureTokenStore() }

    private val usersService: IUsersService by UsersService()

    fun setTokenStoreFactory(factory: () -> TokenStore) {
        // Clearing the token manager's stored instance drops any store made by the previous
        // factory.
        _tokenStoreFactory.setAssertTrue(factory)
        (usersService as UsersServiceImpl).tokenManager._tokenStore.setAssertTrue(null)
    }

    fun newTokenStore(): TokenStore {
        // Invokes the current factory on every call.
        return _tokenStoreFactory.value()
    }
}
