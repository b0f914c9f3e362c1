package landatro.red.bafk.module

import landatro.red.bafk.service.BafkUsersServiceListener
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

/**
 * Initialize the platform module.
 */
public class BafkModuleInitializer {

    /**
     * Inject users service.
     */
    private val usersService: IUsersService by UsersService()

    /**
     * Listener for user events.
     */
    private val userListener: BafkUsersServiceListener = BafkUsersServiceListener()

    /**
     * Initialize module.
     */
    fun initialize() {
        // Registering the listener is what makes login events reach the BAFK service; until this
        // runs, no opt-out sync happens.
        usersService.register(userListener)
    }
}
