/*
 * Asks bafkService to delete a kid, widening the Int id to Long.
 */
package com.valneren.kids

suspend fun EmptyFragment.deleteKidRequest(kidId: Int) {
    bafkService.deleteKid(kidId.toLong())
}
