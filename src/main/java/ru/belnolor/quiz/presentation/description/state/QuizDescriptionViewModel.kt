/*
 * Drives the screen that describes a quiz before its task starts. The start params fix the quiz
 * type and whether this is the first step. From those, the button text is chosen once at
 * construction. onInit loads the description entity, maps it to list items and publishes them in
 * the view state. openNextStep routes onward by type, and colored quizzes pass through a second
 * description step before the form task. finishQuiz records a cancel result and leaves the quiz.
 */
package ru.belnolor.quiz.presentation.description.state

import androidx.lifecycle.viewModelScope
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.quiz.R
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.param.QuizDescriptionStartParams
import ru.belnolor.quiz.navigation.param.QuizFormTaskStartParams
import ru.belnolor.quiz.navigation.param.QuizNumberTaskStartParams
import ru.belnolor.quiz.domain.interactor.description.GetQuizDescriptionInteractor
import ru.belnolor.quiz.presentation.description.mapper.QuizDescriptionEntityToUiDataMapper
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.entity.QuizType
import ru.belnolor.quiz_api.domain.interactor.QuizResultInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

internal class QuizDescriptionViewModel(
    private val startParams: QuizDescriptionStartParams,
    private val coordinator: Coordinator<QuizPath>,
    private val interactor: GetQuizDescriptionInteractor,
    private val mapper: QuizDescriptionEntityToUiDataMapper,
    private val resourceManager: ResourceManager,
    private val quizResultInteractor: QuizResultInteractor,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Must be declared before stateLiveData, because getButtonText reads payload.value while
     * stateLiveData is being initialized; isFirstStep is true only when currentStep equals
     * DEFAULT_STEP (0).
     */
    private val payload = createViewPayload(
        QuizDescriptionViewPayload(
            startParams.quizDescription.type,
            startParams.payload.currentStep == DEFAULT_STEP,
        ),
    )

    /**
     * Numbers quizzes always use R.string.e; colored quizzes use R.string.e on the first step and
     * R.string.g on later steps.
     */
    private fun getButtonText(): String {
        return when (payload.value.quizType) {
            QuizType.NUMBERS -> resourceManager.getString(R.string.e)
            QuizType.COLORED -> resourceManager.getString(
                if (payload.value.isFirstStep) {
                    R.string.e
                } else {
                    R.string.g
                }
            )
        }
    }

    /**
     * Starts with an empty list so the button text is available before the description loads.
     */
    val stateLiveData = createLiveData(
        QuizDescriptionViewState(
            uiDataList = emptyList(),
            buttonText = getButtonText()
        ),
    )

    override fun onInit() {
        super.onInit()

        // The loaded entity may be null, in which case the list stays empty; otherwise only
        // uiDataList is replaced, so the button text set at construction is kept. Failures are
        // only logged.
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val entity = interactor.getDescription(
                    payload.value.quizType,
                    startParams.quizDescription.timeLimit,
                    startParams.payload,
                )
                entity ?: return@launchWithStrategy
                val uiDataList = mapper.mapToUiData(entity)

                stateLiveData.value = stateLiveData.value?.copy(uiDataList = uiDataList)
            },
            onError = { Timber.d(it) },
        )
    }

    fun finishQuiz() {
        // The cancel result is stored before navigating to Finish, so it is already set when the
        // Finish path is handled.
        quizResultInteractor.setResult(QuizResult.Cancel)
        coordinator.navigate(QuizPath.Finish)
    }

    fun openNextStep() {
        val description = startParams.quizDescription
        when (payload.value.quizType) {
            QuizType.NUMBERS -> {
                coordinator.navigate(
                    QuizPath.QuizNumberTask(
                        QuizNumberTaskStartParams(quizDescription = description),
                    ),
                )
            }
            QuizType.COLORED -> {
                // Example: on step 0 this opens another description screen with step 1, where
                // isFirstStep is false, so that screen's button leads to the form task.
                if (payload.value.isFirstStep) {
                    coordinator.navigate(
                        QuizPath.QuizDescription(
                            QuizDescriptionStartParams(
                                quizDescription = description,
                                payload = QuizDescriptionStartParams.Payload(
                                    currentStep = startParams.payload.currentStep + 1,
                                    formQuizType = interactor.getFormQuizType(),
                                ),
                            ),
                        ),
                    )
                } else {
                    // If no form quiz type is available, no navigation happens and the screen
                    // stays as it is.
                    interactor.getFormQuizType()?.let {
                        coordinator.navigate(
                            QuizPath.QuizFormTask(
                                QuizFormTaskStartParams(description, it),
                            ),
                        )
                    }
                }
            }
        }
    }

    companion object {

        private const val DEFAULT_STEP = 0
    }
}
