/*
 * Publishes string and character-sequence extension functions as thin wrappers that pass the
 * receiver as the first argument to static methods on the StringsKt__ and StringsKt___ delegate
 * classes and return their result. Every function here is inline, so call sites compile to the
 * delegate call, and omitted defaults such as ignoreCase = false are evaluated where the call is
 * written.
 */
@file:JvmName("StringsKt")

package kotlin.text

/**
 * transform is handed on to the delegate as a value, which noinline permits.
 */
public inline fun <T> Appendable.appendElement(element: T, noinline transform: ((T) -> CharSequence)?) {
    StringsKt__AppendableKt.appendElement(this, element, transform)
}

/**
 * Returns the same builder it emptied, so calls can be chained.
 */
public inline fun StringBuilder.clear(): StringBuilder {
    return StringsKt__StringBuilderJVMKt.clear(this)
}

public inline fun kotlin.CharSequence.contains(char: Char, ignoreCase: Boolean = false): Boolean {
    return StringsKt__StringsKt.contains(this, char, ignoreCase)
}

public inline fun kotlin.CharSequence.contains(other: CharSequence, ignoreCase: Boolean = false): Boolean {
    return StringsKt__StringsKt.contains(this, other, ignoreCase)
}

/**
 * Decodes the whole array; the overload below takes a range and a strictness flag.
 */
public inline fun kotlin.ByteArray.decodeToString(): String {
    return StringsKt__StringsJVMKt.decodeToString(this)
}

/**
 * With throwOnInvalidSequence false, malformed UTF-8 bytes are replaced rather than raising an
 * exception.
 */
public inline fun kotlin.ByteArray.decodeToString(startIndex: Int = 0, endIndex: Int = size, throwOnInvalidSequence: Boolean = false): String {
    return StringsKt__StringsJVMKt.decodeToString(this, startIndex, endIndex, throwOnInvalidSequence)
}

public inline fun kotlin.String.encodeToByteArray(): ByteArray {
    return StringsKt__StringsJVMKt.encodeToByteArray(this)
}

public inline fun kotlin.CharSequence.endsWith(suffix: CharSequence, ignoreCase: Boolean = false): Boolean {
    return StringsKt__StringsKt.endsWith(this, suffix, ignoreCase)
}

public inline fun kotlin.String.endsWith(suffix: String, ignoreCase: Boolean = false): Boolean {
    return StringsKt__StringsJVMKt.endsWith(this, suffix, ignoreCase)
}

/**
 * Nullable on both sides: two nulls compare equal, and null never equals a non-null string.
 */
public inline fun kotlin.String?.equals(other: String?, ignoreCase: Boolean = false): Boolean {
    return StringsKt__StringsJVMKt.equals(this, other, ignoreCase)
}

public inline fun kotlin.CharSequence.indexOf(char: Char, startIndex: Int = 0, ignoreCase: Boolean = false): Int {
    return StringsKt__StringsKt.indexOf(this, char, startIndex, ignoreCase)
}

public inline fun kotlin.CharSequence.indexOf(string: String, startIndex: Int = 0, ignoreCase: Boolean = false): Int {
    return StringsKt__StringsKt.indexOf(this, string, startIndex, ignoreCase)
}

public inline fun kotlin.CharSequence.isBlank(): Boolean {
    return StringsKt__StringsJVMKt.isBlank(this)
}

/**
 * startIndex defaults to lastIndex, so the search runs backward from the final character; on an
 * empty sequence that is -1 and the result is -1.
 */
public inline fun kotlin.CharSequence.lastIndexOf(char: Char, startIndex: Int = lastIndex, ignoreCase: Boolean = false): Int {
    return StringsKt__StringsKt.lastIndexOf(this, char, startIndex, ignoreCase)
}

public inline fun kotlin.CharSequence.lastIndexOf(string: String, startIndex: Int = lastIndex, ignoreCase: Boolean = false): Int {
    return StringsKt__StringsKt.lastIndexOf(this, string, startIndex, ignoreCase)
}

public inline fun kotlin.String.replace(oldChar: Char, newChar: Char, ignoreCase: Boolean = false): String {
    return StringsKt__StringsJVMKt.replace(this, oldChar, newChar, ignoreCase)
}

public inline fun kotlin.String.replace(oldValue: String, newValue: String, ignoreCase: Boolean = false): String {
    return StringsKt__StringsJVMKt.replace(this, oldValue, newValue, ignoreCase)
}

public inline fun CharSequence.single(): Char {
    return StringsKt___StringsKt.single(this)
}

/**
 * A limit of 0 means no cap on the number of pieces; a limit of 2 on "a,b,c" split by ',' gives
 * ["a", "b,c"].
 */
public inline fun kotlin.CharSequence.split(delimiters: CharArray, ignoreCase: Boolean = false, limit: Int = 0): List<String> {
    return StringsKt__StringsKt.split(this, delimiters, ignoreCase, limit)
}

public inline fun kotlin.CharSequence.split(delimiters: Array<out String>, ignoreCase: Boolean = false, limit: Int = 0): List<String> {
    return StringsKt__StringsKt.split(this, delimiters, ignoreCase, limit)
}

public inline fun kotlin.String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean {
    return StringsKt__StringsJVMKt.startsWith(this, prefix, ignoreCase)
}

/**
 * When delimiter is absent the result is missingDelimiterValue, which defaults to the receiver
 * itself; for example "key=val" after '=' gives "val", and "key" gives "key".
 */
public inline fun kotlin.String.substringAfter(delimiter: Char, missingDelimiterValue: String = this): String {
    return StringsKt__StringsKt.substringAfter(this, delimiter, missingDelimiterValue)
}

public inline fun kotlin.String.substringAfter(delimiter: String, missingDelimiterValue: String = this): String {
    return StringsKt__StringsKt.substringAfter(this, delimiter, missingDelimiterValue)
}

public inline fun kotlin.String.substringAfterLast(delimiter: Char, missingDelimiterValue: String = this): String {
    return StringsKt__StringsKt.substringAfterLast(this, delimiter, missingDelimiterValue)
}

public inline fun kotlin.String.substringBefore(delimiter: Char, missingDelimiterValue: String = this): String {
    return StringsKt__StringsKt.substringBefore(this, delimiter, missingDelimiterValue)
}

public inline fun kotlin.String.substringBefore(delimiter: String, missingDelimiterValue: String = this): String {
    return StringsKt__StringsKt.substringBefore(this, delimiter, missingDelimiterValue)
}

/**
 * Cuts at the last occurrence, so "a.b.c" before last "." gives "a.b".
 */
public inline fun kotlin.String.substringBeforeLast(delimiter: String, missingDelimiterValue: String = this): String {
    return StringsKt__StringsKt.substringBeforeLast(this, delimiter, missingDelimiterValue)
}

public inline fun kotlin.String.toDoubleOrNull(): Double? {
    return StringsKt__StringNumberConversionsJVMKt.toDoubleOrNull(this)
}

/**
 * Returns null instead of throwing when the text is not a valid integer or is out of Int range.
 */
public inline fun kotlin.String.toIntOrNull(): Int? {
    return StringsKt__StringNumberConversionsKt.toIntOrNull(this)
}

public inline fun kotlin.String.toLongOrNull(): Long? {
    return StringsKt__StringNumberConversionsKt.toLongOrNull(this)
}

public inline fun kotlin.CharSequence.trim(): CharSequence {
    return StringsKt__StringsKt.trim(this)
}

public inline fun kotlin.String.trimIndent(): String {
    return StringsKt__IndentKt.trimIndent(this)
}

/**
 * On each line, leading whitespace followed by marginPrefix is stripped; lines without the prefix
 * are left as they are, and blank first and last lines are dropped.
 */
public inline fun kotlin.String.trimMargin(marginPrefix: String = "|"): String {
    return StringsKt__IndentKt.trimMargin(this, marginPrefix)
}
