/*
 * Singleton reuses one cached instance; Instanced builds one per request.
 */
package red.service

enum class ServiceScope {
    Singleton,
    Instanced
}
