/*
 * Calls bafkService.answerQuestion for a kid and question, returning the KidQuestion.
 */
package com.valneren.kids

import landatro.red.bafk.model.KidQuestion

suspend fun EmptyFragment.syncKidQuestion(
    kidId: Long,
    questionId: String
): KidQuestion =
    bafkService.answerQuestion(kidId, questionId)
