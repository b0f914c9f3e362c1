package red.platform.http.headers

import red.platform.http.HeaderSource

/**
 * A header that RequestManager adds to every request (see registerDefaultHeaders); each one sets
 * its field on the builder it is given.
 */
interface Header : HeaderSource
