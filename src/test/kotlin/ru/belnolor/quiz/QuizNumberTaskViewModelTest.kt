/*
 * Drives the numbers quiz view model with real interactors and mappers, a coordinator that only
 * records paths, and a quiz API on a MockWebServer. Each test attaches observers, calls onInit and
 * waits for StartTimer. It then feeds answers through submitAnswer and steps the Robolectric main
 * looper until the state shows the expected keys and filled row. The first test checks the result
 * body the service receives and the stored result id. The second checks that cancelling finishes
 * the quiz without any request.
 */
package ru.belnolor.quiz

import android.os.Looper
import com.google.gson.GsonBuilder
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.quiz.data.api.QuizApi
import ru.belnolor.quiz.data.interactor.SendQuizResultInteractorImpl
import ru.belnolor.quiz.data.mapper.QuizErrorDescriptionDtoToEntityMapperImpl
import ru.belnolor.quiz.data.mapper.QuizResultDtoToEntityMapper
import ru.belnolor.quiz.data.repo.SendQuizResultRepoImpl
import ru.belnolor.quiz.di.QuizResultsAdapterProvider
import ru.belnolor.quiz.domain.data.number_task.NumberStatus
import ru.belnolor.quiz.domain.interactor.QuizResultInteractorImpl
import ru.belnolor.quiz.domain.interactor.number_task.QuizNumberTaskInteractorImpl
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.param.QuizNumberTaskStartParams
import ru.belnolor.quiz.presentation.number_task.mapper.NumberCorrectAnswerToUiDataMapper
import ru.belnolor.quiz.presentation.number_task.mapper.NumberToUiDataMapper
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewCommand
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewModel
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.entity.QuizType
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The numbers quiz a driver takes before a rent: the numbers are found in order, the score goes to the quiz service. */
@RunWith(RobolectricTestRunner::class)
class QuizNumberTaskViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    /**
     * Gson is built with the adapter factory from QuizResultsAdapterProvider, so the quizSuccess
     * payload queued in the first test is read through it.
     */
    private val gson = GsonBuilder().registerTypeAdapterFactory(QuizResultsAdapterProvider.createAdapterFactory()).create()
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(QuizApi::class.java)
    /**
     * Kept as a field so the tests can read quizResultId and observeResult after the view model
     * has written to it.
     */
    private val results = QuizResultInteractorImpl()
    private val paths = mutableListOf<QuizPath>()
    /**
     * Records each path in order instead of navigating, so the tests can compare the whole list.
     */
    private val coordinator = object : Coordinator<QuizPath> {
        override fun navigate(routingObject: QuizPath) {
            paths += routingObject
        }
    }
    private val mappers = RealScreenMappers(context)
    /**
     * Only default is replaced. Dispatchers.Main runs on the Robolectric main looper, so the view
     * model's default-dispatcher work moves on only when waitUntil idles that looper.
     */
    private val dispatchers = object : DispatchersProvider by DispatchersProviderImpl() {
        override val default = Dispatchers.Main
    }

    private val viewModel = QuizNumberTaskViewModel(
        QuizNumberTaskStartParams(QuizDescription(id = 5, type = QuizType.NUMBERS, timeLimit = 60)),
        coordinator,
        QuizNumberTaskInteractorImpl(),
        NumberCorrectAnswerToUiDataMapper(),
        NumberToUiDataMapper(),
        SendQuizResultInteractorImpl(
            SendQuizResultRepoImpl(api, QuizResultDtoToEntityMapper(QuizErrorDescriptionDtoToEntityMapperImpl())),
        ),
        mappers.errorUiMapper,
        results,
        dispatchers,
        CoroutineRunner(DispatchersProviderImpl()),
    )
    private val commands = mutableListOf<QuizNumberTaskViewCommand>()

    @After
    fun tearDown() = server.shutdown()

    /** The main looper's clock moves on as the test waits, so the screen's short pauses pass. */
    private fun waitUntil(condition: () -> Boolean) {
        // The wait is bounded by five seconds of real time. Each pass moves the looper clock by 50
        // ms, then sleeps 5 ms so work on other threads, such as the result request, can get
        // through. The final assert fails with a message instead of returning quietly.
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue("the screen did not get there in time", condition())
    }

    /**
     * Both helpers read state.value with !!, so they can only run after onInit has produced a
     * state.
     */
    private fun keys() = viewModel.state.value!!.numbersUiDataList

    private fun filled() = viewModel.state.value!!.numberCorrectAnswerUiDataList.count { it.text.isNotEmpty() }

    /** Taps the key showing number (the next one) and waits until the keypad takes taps again. */
    private fun tap(number: String) {
        // indexOfFirst gives -1 for a number that is not on the keypad.
        val index = keys().indexOfFirst { it.number == number }
        viewModel.submitAnswer(index, number)
        // The first wait assumes taps in order from 1: after tapping 4, four slots of the row are
        // filled. The second wait lets the keys' highlight reset before the next tap, or ends
        // early once the last number has navigated away.
        waitUntil { filled() == number.toInt() }
        waitUntil { paths.isNotEmpty() || keys().all { it.status == NumberStatus.DEFAULT } }
    }

    private fun startQuiz(): QuizNumberTaskViewCommand.StartTimer {
        // Observers are attached before onInit so every command, StartTimer included, lands in
        // commands. single() fails if the timer was started more than once.
        viewModel.state.observeForever { }
        viewModel.commandEvent.observeForever { commands += it }
        viewModel.onInit()
        waitUntil { commands.any { it is QuizNumberTaskViewCommand.StartTimer } }
        return commands.filterIsInstance<QuizNumberTaskViewCommand.StartTimer>().single()
    }

    @Test
    fun `the numbers are found in order, a wrong one counts as a mistake, and the full row sends the score`() {
        // The answer is queued before the quiz starts because the result is sent from within the
        // last tap.
        server.enqueue(MockResponse().setBody("""{"payload":{"type":"quizSuccess","quizResultId":11}}"""))
        val timer = startQuiz()
        assertEquals(60L, timer.timeLimit)
        // Compared as sets, so the order of the keypad does not matter.
        assertEquals((1..9).map { it.toString() }.toSet(), keys().map { it.number }.toSet())
        assertEquals(List(9) { "" }, viewModel.state.value!!.numberCorrectAnswerUiDataList.map { it.text })

        // 3 is not the next number: it is marked wrong and the row stays empty.
        val wrong = keys().indexOfFirst { it.number == "3" }
        viewModel.submitAnswer(wrong, "3")
        waitUntil { keys().getOrNull(wrong)?.status == NumberStatus.INCORRECT }
        assertEquals(List(9) { "" }, viewModel.state.value!!.numberCorrectAnswerUiDataList.map { it.text })
        waitUntil { keys().all { it.status == NumberStatus.DEFAULT } }

        tap("1")
        tap("2")
        assertEquals(listOf("1", "2", ""), viewModel.state.value!!.numberCorrectAnswerUiDataList.take(3).map { it.text })
        // Reports 20 seconds to the timer's per-second callback, which becomes elapsedTime 20 in
        // the request. mistakesCount 1 comes from the wrong 3, and correctAnswersCount 9 from the
        // full row.
        timer.everySecondAction(20)
        (3..9).forEach { tap(it.toString()) }
        waitUntil { paths.isNotEmpty() }

        val request = server.takeRequest()
        assertEquals(
            """{"quizId":5,"elapsedTime":20,"mistakesCount":1,"correctAnswersCount":9}""",
            request.body.readUtf8(),
        )
        assertTrue(commands.contains(QuizNumberTaskViewCommand.CancelTimer))
        assertEquals(listOf<QuizPath>(QuizPath.Finish), paths)
        // 11 is the quizResultId from the queued answer.
        assertEquals(11L, results.quizResultId)
    }

    @Test
    fun `leaving the quiz closes it as cancelled without sending anything`() {
        startQuiz()

        viewModel.cancelQuiz()

        assertEquals(listOf<QuizPath>(QuizPath.Finish), paths)
        assertEquals(QuizResult.Cancel, runBlocking { results.observeResult().first() })
        // The server counted no request, so cancelling sends nothing.
        assertEquals(0, server.requestCount)
    }
}
