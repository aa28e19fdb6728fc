/*
 * Contract for a quiz result holder: callers set, clear or reset a QuizResult and observe results
 * and an untyped state as flows.
 */
package ru.belnolor.quiz_api.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.quiz_api.domain.entity.QuizResult

interface QuizResultInteractor {
    val quizResultId: Long?

    fun observeResult(): Flow<QuizResult>
    fun observeState(): Flow<*>
    fun setResult(quizResult: QuizResult)
    fun reset()
    fun clearResult()
}
