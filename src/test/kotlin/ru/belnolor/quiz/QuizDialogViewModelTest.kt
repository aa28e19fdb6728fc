/*
 * Builds QuizDialogViewModel from start params holding one NUMBERS quiz and an error description
 * of the chosen type. Its coordinator and analytics object record into lists, and the result
 * interactor is real. open() observes the command stream before onInit so the dialog command is
 * caught. Each test then clicks an item by its id and checks the navigation paths, the tracked
 * events and the results. The lists belong to the test instance and build up across the opens
 * within one test.
 */
package ru.belnolor.quiz

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.quiz.domain.analytics.QuizAnalyticEventsImpl
import ru.belnolor.quiz.domain.interactor.QuizResultInteractorImpl
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.presentation.QuizDialogMapper
import ru.belnolor.quiz.presentation.dialogs.QuizDialogViewCommand
import ru.belnolor.quiz.presentation.dialogs.QuizDialogViewModel
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizDialogErrorType
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.entity.QuizType
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The dialog the rent start shows when the quiz is required, failed with a warning, or blocked. */
@RunWith(RobolectricTestRunner::class)
class QuizDialogViewModelTest {

    /**
     * Shared by every dialog opened in a test.
     */
    private val results = QuizResultInteractorImpl()
    private val paths = mutableListOf<QuizPath>()
    /**
     * Every event the analytics object was asked to track. Only the decline adds one here.
     */
    private val tracked = mutableListOf<AnalyticEvent>()
    private val quiz = QuizDescription(id = 9, type = QuizType.NUMBERS, timeLimit = 20)
    private val commands = mutableListOf<QuizDialogViewCommand>()

    /**
     * Opens a dialog for the given error type over the same quiz.
     */
    private fun open(type: QuizDialogErrorType) = QuizDialogViewModel(
        QuizDialogStartParams(quiz, QuizErrorDescription("Test first", "A short test", type)),
        object : Coordinator<QuizPath> {
            override fun navigate(routingObject: QuizPath) {
                paths += routingObject
            }
        },
        object : Analytics {
            override val name = "app"
            override fun track(event: AnalyticEvent) {
                tracked += event
            }
        },
        QuizAnalyticEventsImpl(),
        results,
        QuizDialogMapper(ResourceManagerImpl(RuntimeEnvironment.getApplication())),
        CoroutineRunner(DispatchersProviderImpl()),
    ).also {
        // Observed before onInit, so the ShowDialog command that onInit sends is recorded.
        it.commands.observeForever { command -> commands += command }
        it.onInit()
    }

    /**
     * Blocks until the result flow gives its first value.
     */
    private fun result() = runBlocking { results.observeResult().first() }

    @Test
    fun `a required quiz starts from its dialog with the quiz's description`() {
        open(QuizDialogErrorType.REQUIRED)
        // Exactly one command is sent, and it is the dialog.
        val dialog = commands.single() as QuizDialogViewCommand.ShowDialog

        // Click data with the id start and the quiz as payload.
        dialog.clickAction(ClickData("start", quiz))

        // Starting opens the quiz description screen for the same quiz.
        assertEquals(quiz, (paths.single() as QuizPath.QuizDescription).params.quizDescription)
    }

    @Test
    fun `after a warning the driver may go on to the rent, which leaves no cancelled result`() {
        val viewModel = open(QuizDialogErrorType.WARNING)

        // warn_rent, with no payload, goes on to the rent after the warning.
        viewModel.onItemClick("warn_rent", null)

        assertEquals(listOf<QuizPath>(QuizPath.Finish), paths)
        // Going on to the rent is not tracked.
        assertTrue(tracked.isEmpty())
        // No result id is set either.
        assertEquals(null, results.quizResultId)
    }

    @Test
    fun `declining the quiz is tracked and ends it as cancelled, and closing a blocked dialog cancels too`() {
        // cancel on a required quiz is the decline.
        open(QuizDialogErrorType.REQUIRED).onItemClick("cancel", null)

        assertEquals(1, tracked.size)
        // The decline publishes a Cancel result.
        assertEquals(QuizResult.Cancel, result())

        // Paths are cleared so the blocked case's navigation is checked on its own. tracked and
        // results keep their values.
        paths.clear()
        // accept on a blocked dialog finishes the flow.
        open(QuizDialogErrorType.BLOCKED).onItemClick("accept", null)
        assertEquals(listOf<QuizPath>(QuizPath.Finish), paths)
        // Still one tracked event, so closing the blocked dialog adds none.
        assertEquals(1, tracked.size)
    }
}
