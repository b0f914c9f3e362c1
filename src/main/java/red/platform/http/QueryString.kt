package red.platform.http

import java.net.URLEncoder
import java.util.Date
import red.platform.toYearMonthDayFormat

/**
 * Collects query parameters in the order they are added; keys and values are form-encoded.
 */
class QueryStringBuilder {
    private val parameters = mutableListOf<Pair<String, String>>()

    fun add(key: String, value: String) {
        parameters += key to value
    }

    fun add(key: String, value: Int) = add(key, value.toString())

    fun add(key: String, value: Boolean) = add(key, value.toString())

    /**
     * A date is sent as its day, yyyy-MM-dd.
     */
    fun add(key: String, value: Date) = add(key, value.toYearMonthDayFormat())

    /**
     * Each value goes as its own key=value pair, so an empty list adds nothing.
     */
    fun addInts(key: String, values: List<Int>) = values.forEach { add(key, it) }

    fun addStrings(key: String, values: List<String>) = values.forEach { add(key, it) }

    override fun toString(): String = parameters.joinToString("&") { (key, value) ->
        URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
    }
}

/**
 * Builds a query string without the leading "?", e.g. queryString { add("page", 1) } is "page=1".
 */
fun queryString(block: QueryStringBuilder.() -> Unit): String = QueryStringBuilder().apply(block).toString()
