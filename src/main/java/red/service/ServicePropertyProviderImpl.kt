/*
 * Gives every delegated property a new ServicePropertyImpl for one service class, ignoring the
 * owner and the property metadata.
 */
package red.service

import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class ServicePropertyProviderImpl<T : IService>(private val serviceClass: KClass<T>) : ServicePropertyProvider<T> {
    override fun provideDelegate(
        thisRef: Any?,
        prop: KProperty<*>
    ): ServiceProperty<T> = ServicePropertyImpl(
        serviceClass = serviceClass
    )
}
