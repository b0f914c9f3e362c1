/*
 * Lets a producer settle a result either with a value or with an error.
 */
package red.tasks

interface Completion<in T> {
    fun complete(value: T)
    fun complete(error: Throwable)
}
