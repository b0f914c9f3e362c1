/*
 * Holds a login module initialize hook whose body does no work.
 */
package landatro.red.login.module

class LoginModuleInitializer {
    fun initialize() {
    }
}
