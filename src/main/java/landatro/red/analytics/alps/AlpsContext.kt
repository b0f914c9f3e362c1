/*
 * Memberless marker type, encoded polymorphically by AlpsApi through ExampleContext.
 */
package landatro.red.analytics.alps

interface AlpsContext
