package red.platform.http.headers

import red.platform.http.RequestBuilder

/**
 * Authorization: the header of the request's token; a request without a token, or with a token
 * that has no header yet, goes without.
 */
class Authorization : Header {
    override suspend fun addHeaders(builder: RequestBuilder, extra: Any?) {
        // Nothing is set when the token or its header is null, so no empty Authorization goes out.
        builder.tokenValue?.header?.let { builder.header("Authorization", it) }
    }
}
