// urlEncode(s) and md5(s): the call forms of String.urlEncode() and String.md5() that take the string as an argument
package red.platform

fun urlEncode(value: String): String = value.urlEncode()

fun md5(value: String): String = value.md5()

fun toBase64(value: String): String = value.toBase64()

fun fromBase64(value: String): String = value.fromBase64()
