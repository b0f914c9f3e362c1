/*
 * Read-only delegate type that yields a service when the property is read.
 */
package red.service

import kotlin.properties.ReadOnlyProperty

interface ServiceProperty<T : IService> : ReadOnlyProperty<Any?, T>
