/*
 * Publishes array extension functions as thin wrappers: each one passes its receiver as the first
 * argument to a static method on ArraysKt___ArraysJvmKt or ArraysKt___ArraysKt and returns that
 * result unchanged. All but IntArray.toList are inline, so callers compile straight to the
 * delegate call, and default arguments are filled in at the call site before forwarding.
 */
@file:JvmName("ArraysKt")

package kotlin.collections

public inline fun <T> kotlin.Array<out T>.asList(): List<T> = ArraysKt___ArraysJvmKt.asList(this)

public inline fun <T> kotlin.Array<out T>.contains(element: T): Boolean {
    return ArraysKt___ArraysKt.contains(this, element)
}

/**
 * With the defaults the whole receiver is copied to the start of destination; for example a 4-byte
 * source copies indices 0 until 4 into destination[0..3].
 */
public inline fun kotlin.ByteArray.copyInto(destination: ByteArray, destinationOffset: Int = 0, startIndex: Int = 0, endIndex: Int = size): ByteArray {
    return ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, startIndex, endIndex)
}

public inline fun <T> Array<T>.copyInto(destination: Array<T>, destinationOffset: Int = 0, startIndex: Int = 0, endIndex: Int = size): Array<T> {
    return ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, startIndex, endIndex)
}

public inline fun <T> kotlin.Array<T>.fill(value: T, fromIndex: Int = 0, toIndex: Int = size): Unit {
    return ArraysKt___ArraysJvmKt.fill(this, value, fromIndex, toIndex)
}

public inline fun <T> kotlin.Array<out T>.firstOrNull(): T? {
    return ArraysKt___ArraysKt.firstOrNull(this)
}

/**
 * Size minus one, so an empty array gives -1.
 */
public inline val IntArray.lastIndex: Int
    get() = ArraysKt___ArraysKt.getLastIndex(this)

public inline val LongArray.lastIndex: Int
    get() = ArraysKt___ArraysKt.getLastIndex(this)

public inline fun <T> kotlin.Array<out T>.indexOf(element: T): Int {
    return ArraysKt___ArraysKt.indexOf(this, element)
}

/**
 * A negative limit, the default -1, joins every element; otherwise only the first limit elements
 * are joined and truncated is appended after them.
 */
public inline fun kotlin.Array<out kotlin.Any?>.joinToString(separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int = -1, truncated: CharSequence = "...", noinline transform: ((Any?) -> CharSequence)? = null): String {
    return ArraysKt___ArraysKt.joinToString(this, separator, prefix, postfix, limit, truncated, transform)
}

public inline fun <T> kotlin.Array<out T>.lastOrNull(): T? {
    return ArraysKt___ArraysKt.lastOrNull(this)
}

/**
 * Gives a new array holding the receiver's bytes followed by element's bytes.
 */
public inline operator fun kotlin.ByteArray.plus(element: ByteArray): ByteArray {
    return ArraysKt___ArraysJvmKt.plus(this, element)
}

public inline fun kotlin.CharArray.single(): Char {
    return ArraysKt___ArraysKt.single(this)
}

public inline fun <T> kotlin.Array<out T>.singleOrNull(): T? {
    return ArraysKt___ArraysKt.singleOrNull(this)
}

public inline fun <T> kotlin.Array<out T>.sort(): Unit {
    return ArraysKt___ArraysJvmKt.sort(this)
}

public inline fun IntArray.sorted(): List<Int> {
    return ArraysKt___ArraysKt.sorted(this)
}

public inline fun <T> kotlin.Array<out T>.sortedWith(comparator: Comparator<in T>): List<T> {
    return ArraysKt___ArraysKt.sortedWith(this, comparator)
}

public inline fun <T> kotlin.Array<out T>.toHashSet(): HashSet<T> {
    return ArraysKt___ArraysKt.toHashSet(this)
}

/**
 * Not inline, unlike its neighbours, so this one exists as a callable member of the compiled
 * class.
 */
public fun IntArray.toList(): List<Int> {
    return ArraysKt___ArraysKt.toList(this)
}

public inline fun <T> kotlin.Array<out T>.toList(): List<T> {
    return ArraysKt___ArraysKt.toList(this)
}

public inline fun <T> kotlin.Array<out T>.toSet(): Set<T> {
    return ArraysKt___ArraysKt.toSet(this)
}

public inline fun <T> kotlin.Array<out T>.withIndex(): Iterable<IndexedValue<T>> {
    return ArraysKt___ArraysKt.withIndex(this)
}
