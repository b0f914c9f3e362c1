/*
 * Suspends while bafkService fetches kids, always passing the fixed arguments 1 and 25.
 */
package com.valneren.kids

import landatro.red.bafk.model.Kids

suspend fun EmptyFragment.fetchKids(): Kids {
    return bafkService.getKids(1, 25)
}
