/*
 * Fetches a kid's questions page numbered by currentPage.element, page size 25, leaving the
 * counter unchanged.
 */
package com.valneren.kids

import kotlin.jvm.internal.Ref
import landatro.red.bafk.model.KidQuestions

suspend fun EmptyFragment.questionsPageRequest(id: Long, currentPage: Ref.IntRef): KidQuestions {
    return bafkService.getQuestions(id, currentPage.element, 25)
}
