/*
 * Thread-sharing helpers backed by java.util.concurrent atomics. AtomicReference wraps the JDK
 * class, set and setAssertTrue both go through its internal store, and freeze and
 * ensureNeverFrozen do nothing. atomic builds a property delegate whose reads and writes go
 * through a private AtomicReference, and the AtomicInteger and AtomicLong extensions add incr,
 * decr and a value property over the JDK calls.
 */
package red.platform.threads

/**
 * A reference that threads share. The JVM needs no freezing, so freeze returns its receiver and
 * every set is a plain atomic store.
 */
class AtomicReference<T>(value: T) {
    private val reference = java.util.concurrent.atomic.AtomicReference(value)

    val value: T get() = reference.get()

    internal fun store(value: T) = reference.set(value)

    /**
     * Compares by reference identity, as the JDK class does, so an equal but distinct object does
     * not match.
     */
    fun compareAndSet(expected: T, newValue: T): Boolean = reference.compareAndSet(expected, newValue)
}

fun <T> AtomicReference<T>.set(value: T) = store(value)

fun <T> AtomicReference<T>.setAssertTrue(value: T) = store(value)

@JvmName("setAssertTrueOf")
fun <T> setAssertTrue(reference: AtomicReference<T>, value: T) = reference.store(value)

fun <T> T.freeze(): T = this

@JvmName("freezeOf")
fun <T> freeze(value: T): T = value

fun Any.ensureNeverFrozen() = Unit

/**
 * Returns the new value: from 4, incr gives 5 and a following decr gives 4.
 */
fun java.util.concurrent.atomic.AtomicInteger.incr(): Int = incrementAndGet()

fun java.util.concurrent.atomic.AtomicInteger.decr(): Int = decrementAndGet()

fun java.util.concurrent.atomic.AtomicLong.incr(): Long = incrementAndGet()

fun java.util.concurrent.atomic.AtomicLong.decr(): Long = decrementAndGet()

var java.util.concurrent.atomic.AtomicInteger.value: Int
    get() = get()
    set(value) = set(value)

var java.util.concurrent.atomic.AtomicLong.value: Long
    get() = get()
    set(value) = set(value)

@JvmName("setIntValue")
fun java.util.concurrent.atomic.AtomicInteger.setValue(value: Int) = set(value)

/**
 * A property kept in an AtomicReference.
 */
fun <T> atomic(initial: T): kotlin.properties.ReadWriteProperty<Any?, T> =
    object : kotlin.properties.ReadWriteProperty<Any?, T> {
        // Each delegate gets its own reference, so two properties declared with atomic never share
        // a value.
        private val reference = AtomicReference(initial)
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = reference.value
        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: T) =
            reference.store(value)
    }

fun <T> atomicNullable(): kotlin.properties.ReadWriteProperty<Any?, T?> = atomic(null)
