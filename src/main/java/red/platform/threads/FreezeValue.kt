// freeze(value): the call form of T.freeze() that takes its object as an argument
package red.platform.threads

fun <T> freeze(value: T): T = value
