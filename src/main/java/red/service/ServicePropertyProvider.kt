/*
 * Hooks into property delegation so each delegated property gets its service delegate.
 */
package red.service

import kotlin.reflect.KProperty

interface ServicePropertyProvider<T : IService> {
    operator fun provideDelegate(
        thisRef: Any?,
        property: KProperty<*>
    ): ServiceProperty<T>
}
