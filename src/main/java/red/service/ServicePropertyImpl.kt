/*
 * Delegate that looks the service up in ServiceRegistry on every read, so caching follows the
 * registry's factory scope.
 */
package red.service

import kotlin.reflect.KClass
import kotlin.reflect.KProperty

internal class ServicePropertyImpl<T : IService>(private val serviceClass: KClass<T>) :
    ServiceProperty<T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return ServiceRegistry[serviceClass]
    }

    override fun toString(): String {
        return "$serviceClass"
    }
}
