package red.platform.http

import java.net.URLDecoder

object QueryStringParser {
    /**
     * Splits "a=1&b=2&a=3" into each key's values in order ("a" -> ["1", "3"]), form-decoded; a key
     * without "=" gets an empty value, and a null or empty query gives an empty map.
     */
    fun parse(query: String?): Map<String, List<String>> {
        val result = LinkedHashMap<String, MutableList<String>>()
        if (query.isNullOrEmpty()) return result
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val index = pair.indexOf('=')
            val key = URLDecoder.decode(if (index < 0) pair else pair.substring(0, index), "UTF-8")
            val value = if (index < 0) "" else URLDecoder.decode(pair.substring(index + 1), "UTF-8")
            result.getOrPut(key) { mutableListOf() }.add(value)
        }
        return result
    }
}
