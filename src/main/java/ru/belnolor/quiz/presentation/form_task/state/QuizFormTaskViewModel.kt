/*
 * Runs a timed quiz screen made of form tasks. On init it builds the task items off the main
 * thread, publishes them, and asks the view to start a timer. The timer's callbacks report elapsed
 * time and trigger result submission. Each answer updates counters in a lock-guarded payload and
 * marks the chosen item selected. Submitting cancels the timer, sends the counts and time, stores
 * the result and navigates to Finish. On failure it clears loading and offers a retry, and cancel
 * stores a Cancel result instead.
 */
package ru.belnolor.quiz.presentation.form_task.state

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.quiz.R
import ru.belnolor.quiz.domain.interactor.SendQuizResultInteractor
import ru.belnolor.quiz.domain.interactor.form_task.QuizFormTaskInteractor
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.param.QuizFormTaskStartParams
import ru.belnolor.quiz.presentation.form_task.mapper.FormEntityToUiDataMapper
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.interactor.QuizResultInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

internal class QuizFormTaskViewModel(
    private val startParams: QuizFormTaskStartParams,
    private val coordinator: Coordinator<QuizPath>,
    private val quizFormTaskInteractor: QuizFormTaskInteractor,
    private val sendQuizResultInteractor: SendQuizResultInteractor,
    private val errorMapper: ErrorUiMapper,
    private val quizResultInteractor: QuizResultInteractor,
    private val formEntityToUiDataMapper: FormEntityToUiDataMapper,
    private val resourceManager: ResourceManager,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the answer counters and elapsed time, all starting at zero. The timer tick and the
     * answer handler both write it while locked on this object.
     */
    private val viewPayload = createViewPayload(QuizFormTaskViewPayload(0, 0, 0L))
    val viewState = createLiveData(QuizFormTaskViewState(false, emptyList()))
    val event = createEventLiveData<QuizFormTaskViewCommand>()

    override fun onInit() {
        super.onInit()
        launchWithStrategy(viewModelScope, {
            // Creating and mapping the tasks runs on the default dispatcher, and the results are
            // written back to the state in the scope's own context.
            val tasks = withContext(dispatchersProvider.default) {
                quizFormTaskInteractor.createTasks(startParams.formQuizType).map { formEntityToUiDataMapper.map(it) }
            }
            viewState.value = viewState.value?.copy(formList = tasks)
            // retry and updateElapsedTime are handed to the view as callbacks, so the timer can
            // report progress and start submission without touching private members directly.
            event.value = QuizFormTaskViewCommand.StartTimer(
                startParams.quizDescription.timeLimit,
                ::retry,
                ::updateElapsedTime
            )
        }, {
            // If the tasks can't be built, the error is only logged, so the list stays empty and
            // no timer is started.
            Timber.d(it)
        })
    }

    private fun updateElapsedTime(elapsedTime: Long) {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(elapsedTime = elapsedTime)
        }
    }

    fun cancel() {
        quizResultInteractor.setResult(QuizResult.Cancel)
        coordinator.navigate(QuizPath.Finish)
    }

    fun updateAnswer(isRightAnswer: Boolean, position: Int) {
        // Read-modify-write stays under the lock so that a concurrent elapsed-time update can't
        // overwrite an increment. For example, (answers 2, incorrect 1) plus a wrong answer
        // becomes (3, 2).
        synchronized(viewPayload) {
            val quizPayload = viewPayload.value
            viewPayload.value = quizPayload.copy(
                answerCount = quizPayload.answerCount + 1,
                incorrectAnswerCount = if (!isRightAnswer) {
                    quizPayload.incorrectAnswerCount + 1
                } else {
                    quizPayload.incorrectAnswerCount
                }
            )
        }

        // Works on a copy of the list and swaps the item at the given position for a selected,
        // recoloured copy. An out-of-range position leaves the items unchanged but still
        // republishes the list.
        viewState.value?.formList?.toMutableList()?.also { list ->
            list.getOrNull(position)?.let { data ->
                list.removeAt(position)
                list.add(
                    position,
                    data.copy(
                        color = resourceManager.getInt(R.color.form_selected),
                        isSelected = true
                    )
                )
            }

            viewState.value = viewState.value?.copy(formList = list)
        }
    }

    fun retryClick() {
        sendQuizResult()
    }

    private fun retry() {
        sendQuizResult()
    }

    private fun sendQuizResult() {
        // The timer is cancelled before sending, so it can't fire again while the request is in
        // flight.
        event.value = QuizFormTaskViewCommand.CancelTimer
        launchWithStrategy(viewModelScope, {
            viewState.value = viewState.value?.copy(isLoading = true)
            val result = withContext(dispatchersProvider.default) {
                with(viewPayload.value) {
                    // The correct count is derived as answerCount minus incorrectAnswerCount, so 5
                    // answers with 2 wrong sends 2 incorrect and 3 correct.
                    sendQuizResultInteractor.sendQuizResult(
                        startParams.quizDescription.id,
                        elapsedTime,
                        incorrectAnswerCount,
                        answerCount - incorrectAnswerCount
                    )
                }
            }
            quizResultInteractor.setResult(result)
            coordinator.navigate(QuizPath.Finish)
        }, {
            // Loading is cleared only on failure, because success navigates away.
            viewState.value = viewState.value?.copy(isLoading = false)
            // The error's callback resubmits only when it reports the "retry" message, and any
            // other message does nothing.
            event.value = QuizFormTaskViewCommand.ShowError(
                errorMapper.toUiError(it)
            ) { message ->
                if (message == "retry") retry()
            }
        })
    }
}
