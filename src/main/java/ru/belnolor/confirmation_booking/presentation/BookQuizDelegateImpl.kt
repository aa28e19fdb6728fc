/*
 * Bridges quiz results from QuizResultInteractor into caller callbacks. onFirstAttach resets the
 * interactor, then starts two collections on a private background scope: result events map by type
 * to success, failure or cancel callbacks, and state emissions count as success. Errors in either
 * flow go to onError. onDestroy cancels the scope, ending both collections, and resets the
 * interactor again.
 */
package ru.belnolor.confirmation_booking.presentation

import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.interactor.QuizResultInteractor

class BookQuizDelegateImpl(
    private val quizResultInteractor: QuizResultInteractor,
) : BookQuizDelegate {
    private var quizJob: Job? = null
    private var resultJob: Job? = null

    /**
     * SupervisorJob stops one failing collection from cancelling the other or the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default) + SupervisorJob()

    override fun getQuizId(): Long? {
        return quizResultInteractor.quizResultId
    }

    override fun onFirstAttach(
        onQuizSuccess: () -> Unit,
        onQuizFailure: (QuizErrorDescription) -> Unit,
        onQuizCancelled: () -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        quizResultInteractor.reset()
        // Cancelling any earlier job first keeps a repeated onFirstAttach from leaving two
        // collectors invoking old callbacks.
        quizJob?.cancel()
        quizJob = quizResultInteractor.observeResult()
            .onEach { result ->
                when (result) {
                    is QuizResult.Success -> onQuizSuccess.invoke()
                    is QuizResult.Block -> onQuizFailure.invoke(result.errorDescription)
                    is QuizResult.Warning -> onQuizFailure.invoke(result.errorDescription)
                    is QuizResult.Cancel -> onQuizCancelled.invoke()
                }
            }
            .catch { cause -> onError(cause) }
            .launchIn(scope)

        resultJob?.cancel()
        // Any emission from observeState, whatever its value, counts as quiz success.
        resultJob = quizResultInteractor.observeState()
            .onEach { onQuizSuccess.invoke() }
            .catch { cause -> onError(cause) }
            .launchIn(scope)
    }

    override fun onDestroy() {
        scope.cancel()
        quizResultInteractor.reset()
    }
}
