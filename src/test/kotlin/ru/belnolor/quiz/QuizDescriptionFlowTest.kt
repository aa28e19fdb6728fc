/*
 * Builds QuizDescriptionViewModel with a real interactor and mapper over the app's resources, and
 * a coordinator that records every path it is asked to navigate to. It then checks where
 * openNextStep and finishQuiz lead. open() calls onInit and idles the main looper, so the
 * description's items are ready before a test acts. The shapes case spans two screens: the path
 * from the first description carries the params for the second, which the test opens with them.
 */
package ru.belnolor.quiz

import android.os.Looper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.quiz.domain.interactor.QuizResultInteractorImpl
import ru.belnolor.quiz.domain.interactor.description.GetQuizDescriptionInteractorImpl
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.param.QuizDescriptionStartParams
import ru.belnolor.quiz.presentation.description.mapper.QuizDescriptionEntityToUiDataMapper
import ru.belnolor.quiz.presentation.description.state.QuizDescriptionViewModel
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.entity.QuizType
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Which quiz screen follows the description: numbers go straight to the task, shapes show a second description first. */
@RunWith(RobolectricTestRunner::class)
class QuizDescriptionFlowTest {

    private val resources = ResourceManagerImpl(RuntimeEnvironment.getApplication())
    /**
     * Shared by every open in a test, so finishQuiz's result can be read here afterwards.
     */
    private val results = QuizResultInteractorImpl()
    /**
     * Every navigation, in order. Tests use single() to also check that exactly one navigation
     * happened.
     */
    private val paths = mutableListOf<QuizPath>()
    private val coordinator = object : Coordinator<QuizPath> {
        override fun navigate(routingObject: QuizPath) {
            paths += routingObject
        }
    }

    private fun open(params: QuizDescriptionStartParams) = QuizDescriptionViewModel(
        params, coordinator, GetQuizDescriptionInteractorImpl(resources), QuizDescriptionEntityToUiDataMapper(), resources, results,
        CoroutineRunner(DispatchersProviderImpl()),
    ).also {
        it.onInit()
        // Runs the loading queued by onInit before the test reads the state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a numbers quiz goes from its description to the number task of the same quiz`() {
        // A NUMBERS quiz, which should lead straight to the number task.
        val quiz = QuizDescription(id = 5, type = QuizType.NUMBERS, timeLimit = 20)
        val viewModel = open(QuizDescriptionStartParams(quiz))
        // The description has items to show once loading is done.
        assertTrue(viewModel.stateLiveData.value!!.uiDataList.isNotEmpty())

        viewModel.openNextStep()

        // The only navigation is to the number task of this same quiz.
        assertEquals(quiz, (paths.single() as QuizPath.QuizNumberTask).params.quizDescription)
    }

    @Test
    fun `a shapes quiz shows a second description with the chosen shape kind, then the shapes task of that kind`() {
        val quiz = QuizDescription(id = 6, type = QuizType.COLORED, timeLimit = 30)
        // A COLORED quiz: its first description leads to another description, not to the task.
        open(QuizDescriptionStartParams(quiz)).openNextStep()

        val second = (paths.single() as QuizPath.QuizDescription).params
        // The second description is step 1 of the same flow.
        assertEquals(1, second.payload.currentStep)
        // The first screen picks the shape kind. The test only needs it to be set and carried
        // forward.
        val kind = second.payload.formQuizType
        assertNotNull(kind)

        // Opening the second description with those params and going on must reach the shapes
        // task.
        open(second).openNextStep()

        // last() because paths also holds the first description's navigation.
        val task = (paths.last() as QuizPath.QuizFormTask).params
        assertEquals(kind, task.formQuizType)
        assertEquals(quiz, task.quizDescription)
    }

    @Test
    fun `leaving the description cancels the quiz`() {
        // Leaving from the description screen.
        open(QuizDescriptionStartParams(QuizDescription(id = 7, type = QuizType.NUMBERS, timeLimit = 20))).finishQuiz()

        assertEquals(listOf<QuizPath>(QuizPath.Finish), paths)
        // Leaving produces no quiz result id.
        assertEquals(null, results.quizResultId)
        // The first value the result flow gives is a cancel.
        assertTrue(runBlocking { results.observeResult().first() } is QuizResult.Cancel)
    }
}
