/*
 * Drives the number task quiz screen: on start it loads the target numbers and the number keys,
 * enables tapping and asks the view to start a timer whose finish sends the result. Each tap goes
 * through submitAnswer, which locks further taps, checks the number through the interactor off the
 * main thread and marks the tapped key correct or incorrect. After an unfinished answer the keys
 * are rebuilt after a short pause and tapping is unlocked again. A completed answer, or the timer
 * running out, sends the score and navigates to the finish screen. Counters and lists kept in the
 * payload feed both the rendered state and the score.
 */
package ru.belnolor.quiz.presentation.number_task.state

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.quiz.domain.data.number_task.NumberStatus
import ru.belnolor.quiz.domain.exceptions.IncorrectNumberEnteredException
import ru.belnolor.quiz.domain.interactor.SendQuizResultInteractor
import ru.belnolor.quiz.domain.interactor.number_task.QuizNumberTaskInteractor
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.param.QuizNumberTaskStartParams
import ru.belnolor.quiz.presentation.number_task.mapper.NumberCorrectAnswerToUiDataMapper
import ru.belnolor.quiz.presentation.number_task.mapper.NumberToUiDataMapper
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewCommand.CancelTimer
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewCommand.ShowError
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewCommand.StartTimer
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewCommand.VibrationEffect
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.interactor.QuizResultInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * ViewModel of the number task quiz screen
 */
internal class QuizNumberTaskViewModel(
    private val startParams: QuizNumberTaskStartParams,
    private val coordinator: Coordinator<QuizPath>,
    private val quizNumberTaskInteractor: QuizNumberTaskInteractor,
    private val numberCorrectAnswerToUiDataMapper: NumberCorrectAnswerToUiDataMapper,
    private val numberToUiDataMapper: NumberToUiDataMapper,
    private val sendQuizResultInteractor: SendQuizResultInteractor,
    private val errorMapper: ErrorUiMapper,
    private val quizResultInteractor: QuizResultInteractor,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * RETRY_ACTION_KEY is the action key from the error command that resends the result; the delay
     * applies before the keys are rebuilt after every unfinished answer, whether correct or
     * incorrect.
     */
    private companion object {
        private const val RETRY_ACTION_KEY = "retry"
        private const val INCORRECT_ANSWER_CLICK_DELAY_MS = 200L
        private const val VIBRATION_EFFECT_DURATION_MS = 200L
    }

    /**
     * Holds non-rendered working data (entered numbers, keys, counters, elapsed seconds, tap
     * lock), while state holds what the screen draws and commandEvent carries one-shot commands
     * such as timer, vibration and errors.
     */
    private val payload = createViewPayload(QuizNumberTaskViewPayload())
    val state = createOnActiveLiveData(QuizNumberTaskViewState())
    val commandEvent = createEventLiveData<QuizNumberTaskViewCommand>()

    /**
     * Both loads run as separate coroutines; only loadNumberList unlocks tapping and starts the
     * timer.
     */
    override fun onInit() {
        super.onInit()
        loadInitialAnswerList()
        loadNumberList()
    }

    /**
     * Records a cancelled result before leaving, so the finish screen receives Cancel instead of a
     * score.
     */
    fun cancelQuiz() {
        quizResultInteractor.setResult(QuizResult.Cancel)
        coordinator.navigate(QuizPath.Finish)
    }

    /**
     * index is the position of the tapped key and value its text; the clickable check drops taps
     * while a previous answer is still being processed, and every accepted tap counts toward
     * answerCount, including wrong ones.
     */
    fun submitAnswer(index: Int, value: String) {
        if (payload.value.isNumberClickable) {
            payload.update {
                copy(isNumberClickable = false, answerCount = answerCount.inc())
            }

            checkResult(index, value)
        }
    }

    private fun checkResult(index: Int, value: String) {
        viewModelScope.launchWithStrategy(
            block = {
                val result = withContext(dispatchersProvider.default) {
                    // The numbers entered so far are passed so the interactor can validate the new
                    // one against them and return the updated list.
                    val numbers = payload.value.correctAnswerList
                    quizNumberTaskInteractor.addNumber(
                        enteredNumbers = numbers,
                        newNumber = value
                    )
                }

                payload.update { copy(correctAnswerList = result.correctAnswer) }
                applyAnswerResult(index, NumberStatus.CORRECT, result.isCompleted)
            },
            onError = {
                if (it is IncorrectNumberEnteredException) {
                    // A wrong number is signalled by this exception rather than a result, so
                    // mistakes are counted here.
                    payload.update { copy(incorrectAnswerCount = incorrectAnswerCount.inc()) }
                    applyAnswerResult(index, NumberStatus.INCORRECT, false)
                } else {
                    // Other failures are only logged.
                    Timber.d(it)
                }
            }
        )
    }

    /**
     * Stores the target numbers in the payload so later checks start from them, then renders them
     * as the answer row.
     */
    private fun loadInitialAnswerList() {
        viewModelScope.launchWithStrategy(
            block = {
                val correctAnswerList = quizNumberTaskInteractor.targetNumbers
                payload.update { copy(correctAnswerList = correctAnswerList) }
                val correctUiDateList =
                    numberCorrectAnswerToUiDataMapper.toCorrectAnswerUiDataList(correctAnswerList)
                state.update { copy(numberCorrectAnswerUiDataList = correctUiDateList) }
            },
            onError = { Timber.d(it) }
        )
    }

    /**
     * Tapping is unlocked only once the keys are shown; the timer reports each second into the
     * payload, which sendQuizResult later reads as elapsed time.
     */
    private fun loadNumberList() {
        viewModelScope.launchWithStrategy(
            block = {
                val numbersUiDateList = updateNumbers(quizNumberTaskInteractor.keys)
                payload.update { copy(isNumberClickable = true) }
                state.update { copy(numbersUiDataList = numbersUiDateList) }

                commandEvent.value = StartTimer(
                    timeLimit = startParams.quizDescription.timeLimit,
                    timerFinishedAction = { sendQuizResult() },
                    everySecondAction = { payload.update { copy(elapsedTimeInSec = it) } }
                )
            },
            onError = { Timber.d(it) }
        )
    }

    private fun getNumberUiList() = numberToUiDataMapper.toUiDataList(payload.value.numberList)

    /**
     * Stores the list in the payload first, then maps from the payload, so the returned UI list
     * always matches what was stored.
     */
    private fun updateNumbers(numbers: List<String>) = numbers.also {
        payload.update { copy(numberList = it) }
    }.let { getNumberUiList() }

    /**
     * After a wrong answer the same keys are kept; after a right one fresh keys are read from the
     * interactor. Tapping is re-enabled only after the pause and redraw.
     */
    private fun scheduleDataUpdate(status: NumberStatus) {
        viewModelScope.launchWithStrategy(
            block = {
                val numbers = if (status == NumberStatus.INCORRECT) {
                    payload.value.numberList
                } else {
                    quizNumberTaskInteractor.keys
                }
                delay(INCORRECT_ANSWER_CLICK_DELAY_MS)
                val uiNumberList = numbers.let { updateNumbers(it) }
                state.update { copy(numbersUiDataList = uiNumberList) }
                payload.update { copy(isNumberClickable = true) }
            },
            onError = { Timber.d(it) }
        )
    }

    private fun sendQuizResult() {
        // Redraws the keys from the plain list, without the status from the last tap, while
        // loading is shown.
        state.update { copy(isLoading = true, numbersUiDataList = getNumberUiList()) }
        viewModelScope.launchWithStrategy(
            block = {
                val result = withContext(dispatchersProvider.default) {
                    payload.value.let {
                        sendQuizResultInteractor.sendQuizResult(
                            quizId = startParams.quizDescription.id,
                            elapsedTime = it.elapsedTimeInSec,
                            mistakeCount = it.incorrectAnswerCount,
                            correctAnswersCount = it.answerCount.minus(it.incorrectAnswerCount)
                        )
                    }
                }

                quizResultInteractor.setResult(result)
                coordinator.navigate(QuizPath.Finish)
            },
            onError = {
                state.update { copy(isLoading = false) }
                commandEvent.value = ShowError(errorMapper.toUiError(it)) { key ->
                    if (key == RETRY_ACTION_KEY) sendQuizResult()
                }
            }
        )
    }

    private fun applyAnswerResult(index: Int, status: NumberStatus, isCompleted: Boolean) {
        // Only the key at index gets the status; the answer row is redrawn from the payload, which
        // checkResult updates before calling this on success.
        val numbers = numberToUiDataMapper.mapWithStatusAt(payload.value.numberList, index, status)

        val correctAnswers =
            numberCorrectAnswerToUiDataMapper.toCorrectAnswerUiDataList(payload.value.correctAnswerList)
        state.update { copy(numbersUiDataList = numbers, numberCorrectAnswerUiDataList = correctAnswers) }

        commandEvent.value = VibrationEffect(VIBRATION_EFFECT_DURATION_MS)
        // The timer is cancelled before sending, since its finish action would otherwise also call
        // sendQuizResult.
        if (isCompleted) {
            commandEvent.value = CancelTimer

            sendQuizResult()
        } else {
            scheduleDataUpdate(status)
        }
    }

}
