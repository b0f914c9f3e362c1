/*
 * Abstract integer-to-text formatter; IntegerNumberFormat is the locale-based subclass.
 */
package red.platform

abstract class NumberFormat {
    abstract fun format(value: Int): String
}
