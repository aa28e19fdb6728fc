/*
 * Drives the quiz error dialog: onInit picks a mapper builder by the start parameters' error type
 * and posts one ShowDialog command whose handler calls onItemClick. Clicks are resolved by item id
 * into a result on QuizResultInteractor plus coordinator navigation. Most paths store Cancel and
 * go to Finish, while the rent item clears the result instead.
 */
package ru.belnolor.quiz.presentation.dialogs

import ru.belnolor.analytics.Analytics
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.param.QuizDescriptionStartParams
import ru.belnolor.quiz.presentation.QuizDialogMapper
import ru.belnolor.quiz_api.data.analytics.QuizAnalyticEvents
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizDialogErrorType
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.interactor.QuizResultInteractor
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.util.coroutine.CoroutineRunner

internal class QuizDialogViewModel(
    private val startParams: QuizDialogStartParams,
    private val coordinator: Coordinator<QuizPath>,
    private val analytics: Analytics,
    private val analyticEvents: QuizAnalyticEvents,
    private val resultInteractor: QuizResultInteractor,
    private val dialogMapper: QuizDialogMapper,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the ShowDialog command posted by onInit for the view to observe.
     */
    val commands = createEventLiveData<QuizDialogViewCommand>()

    override fun onInit() {
        super.onInit()

        // REQUIRED uses the full item set, WARNING the warning set and BLOCKED the start set; each
        // wraps the items with a handler forwarding the clicked item's dataId and payload.
        when (startParams.errorDescription.type) {
            QuizDialogErrorType.REQUIRED ->
                dialogMapper
                    .buildFullItems(startParams)
                    .run { QuizDialogViewCommand.ShowDialog(this) { onItemClick(it.dataId, it.payload) } }
                    .also(commands::setValue)
            QuizDialogErrorType.WARNING ->
                dialogMapper
                    .buildWarnItems(startParams)
                    .run { QuizDialogViewCommand.ShowDialog(this) { onItemClick(it.dataId, it.payload) } }
                    .also(commands::setValue)
            QuizDialogErrorType.BLOCKED ->
                dialogMapper
                    .buildStartItems(startParams)
                    .run { QuizDialogViewCommand.ShowDialog(this) { onItemClick(it.dataId, it.payload) } }
                    .also(commands::setValue)
        }
    }

    private fun cancelAndFinish() {
        resultInteractor.setResult(QuizResult.Cancel)
        navigateToFinish()
    }

    private fun navigateToFinish() {
        coordinator.navigate(QuizPath.Finish)
    }

    /**
     * Branches are tested top to bottom, so the literal ids "accept" and "cancel" win over mapper
     * ids with the same value; unknown or null ids fall through to cancel and finish.
     */
    fun onItemClick(id: String?, payload: Any?) {
        when {
            id == "accept" -> cancelAndFinish()
            // A QuizDescription payload opens the description screen without setting a result; a
            // null payload cancels, and a payload of another type does nothing.
            id == dialogMapper.startId -> when (payload) {
                null -> cancelAndFinish()
                else -> when (val quizDescription = payload) {
                    is QuizDescription -> coordinator.navigate(
                        QuizPath.QuizDescription(
                            QuizDescriptionStartParams(
                                quizDescription
                            )
                        )
                    )
                }
            }
            // Only this branch sends the analytics event before cancelling.
            id == "cancel" -> {
                analytics.track(analyticEvents.analyticEvent)
                cancelAndFinish()
            }
            id == dialogMapper.rentId -> {
                resultInteractor.clearResult()
                navigateToFinish()
            }
            id == dialogMapper.cancelId -> cancelAndFinish()
            else -> cancelAndFinish()
        }
    }
}
