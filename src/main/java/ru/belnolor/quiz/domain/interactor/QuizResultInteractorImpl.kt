/*
 * Keeps the latest quiz result and its id in memory and publishes them through state flows.
 * setResult stores the id and then the result. reset drops only the id, and clearResult raises a
 * separate signal without touching the stored result.
 */
package ru.belnolor.quiz.domain.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull

import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.interactor.QuizResultInteractor

internal class QuizResultInteractorImpl : QuizResultInteractor {

    private var quizId: Long? = null

    override val quizResultId: Long?
        get() = quizId

    /**
     * Starts as null, which observeResult filters out, so subscribers get nothing until the first
     * setResult and then always the latest result. As a StateFlow it skips a value equal to the
     * current one.
     */
    private val resultFlow by lazy { MutableStateFlow<QuizResult?>(null) }

    private val resetFlow by lazy { MutableStateFlow<Unit?>(null) }

    override fun observeResult(): Flow<QuizResult> {
        return resultFlow.filterNotNull()
    }

    override fun observeState(): Flow<Unit?> {
        // Observers see null until the first clearResult and Unit from then on.
        return resetFlow.asStateFlow()
    }

    override fun clearResult() {
        resetFlow.value = Unit
    }

    override fun setResult(quizResult: QuizResult) {
        setQuizId(quizResult.quizResultId)
        resultFlow.value = quizResult
    }

    override fun reset() {
        setQuizId(null)
    }

    fun setQuizId(id: Long?) {
        quizId = id
    }
}
