/*
 * Carries the position of the item whose fetch failed, with the original error as its cause.
 */
package red.stream

class StreamException(val index: Int, exception: Exception) : Exception(exception)
