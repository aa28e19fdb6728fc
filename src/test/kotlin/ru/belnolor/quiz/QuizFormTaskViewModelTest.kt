/*
 * Runs QuizFormTaskViewModel with real interactors, mappers and repo, its QuizApi going over
 * Retrofit to a MockWebServer. startQuiz observes the event stream, calls onInit and waits for the
 * StartTimer command. Tests then drive the quiz through that command's callbacks instead of a
 * running timer. Work on the default dispatcher is moved to the main looper, and waitUntil idles
 * that looper while polling, so each test steps the screen until the state it checks is reached.
 * Replies are queued before the quiz starts and are served in order.
 */
package ru.belnolor.quiz

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.gson.GsonBuilder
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.quiz.data.api.QuizApi
import ru.belnolor.quiz.data.interactor.SendQuizResultInteractorImpl
import ru.belnolor.quiz.data.mapper.QuizErrorDescriptionDtoToEntityMapperImpl
import ru.belnolor.quiz.data.mapper.QuizResultDtoToEntityMapper
import ru.belnolor.quiz.data.repo.SendQuizResultRepoImpl
import ru.belnolor.quiz.di.QuizResultsAdapterProvider
import ru.belnolor.quiz.domain.data.FormQuizType
import ru.belnolor.quiz.domain.interactor.QuizResultInteractorImpl
import ru.belnolor.quiz.domain.interactor.form_task.QuizFormTaskInteractorImpl
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.param.QuizFormTaskStartParams
import ru.belnolor.quiz.presentation.form_task.mapper.FormEntityToUiDataMapper
import ru.belnolor.quiz.presentation.form_task.state.QuizFormTaskViewCommand
import ru.belnolor.quiz.presentation.form_task.state.QuizFormTaskViewModel
import ru.belnolor.quiz.ui.form_task.view.FormViewHolder
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizResult
import ru.belnolor.quiz_api.domain.entity.QuizType
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The shapes quiz a driver takes before a rent: answers are counted and the score goes to the quiz service. */
@RunWith(RobolectricTestRunner::class)
class QuizFormTaskViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started at construction for the Retrofit base URL, and shut down after each test.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Gson with the quiz result adapter factory. The converter uses it for both request bodies and
     * replies.
     */
    private val gson = GsonBuilder().registerTypeAdapterFactory(QuizResultsAdapterProvider.createAdapterFactory()).create()
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(QuizApi::class.java)
    /**
     * Receives the result id and the result the screen publishes when it closes.
     */
    private val results = QuizResultInteractorImpl()
    /**
     * Every navigation the screen asks for, in order.
     */
    private val paths = mutableListOf<QuizPath>()
    private val coordinator = object : Coordinator<QuizPath> {
        override fun navigate(routingObject: QuizPath) {
            paths += routingObject
        }
    }
    private val mappers = RealScreenMappers(context)

    /** Everything runs on the main looper, so the test decides when the screen's work happens. */
    private val dispatchers = object : DispatchersProvider by DispatchersProviderImpl() {
        // Only default is moved; the other dispatchers stay as DispatchersProviderImpl gives them.
        override val default = Dispatchers.Main
    }

    /**
     * Made in a field initializer, so each test gets a fresh one. The start params name quiz 42, a
     * 30 second limit and the TOP_FILLED kind.
     */
    private val viewModel = QuizFormTaskViewModel(
        QuizFormTaskStartParams(QuizDescription(id = 42, type = QuizType.COLORED, timeLimit = 30), FormQuizType.TOP_FILLED),
        coordinator,
        QuizFormTaskInteractorImpl(mappers.resources),
        SendQuizResultInteractorImpl(
            SendQuizResultRepoImpl(api, QuizResultDtoToEntityMapper(QuizErrorDescriptionDtoToEntityMapperImpl())),
        ),
        mappers.errorUiMapper,
        results,
        FormEntityToUiDataMapper(),
        mappers.resources,
        dispatchers,
        CoroutineRunner(DispatchersProviderImpl()),
    )
    private val commands = mutableListOf<QuizFormTaskViewCommand>()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls the condition for up to five seconds. Between checks it idles the main looper and
     * sleeps 10 ms so work off the main thread, such as the HTTP call, can finish. It fails if the
     * condition is still false at the end.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the screen did not get there in time", condition())
    }

    private fun startQuiz(): QuizFormTaskViewCommand.StartTimer {
        // Observed before onInit, so StartTimer is recorded even if it is the first thing the
        // screen sends.
        viewModel.event.observeForever { commands += it }
        viewModel.onInit()
        waitUntil { commands.any { it is QuizFormTaskViewCommand.StartTimer } }
        // single() also checks that the timer was started only once.
        return commands.filterIsInstance<QuizFormTaskViewCommand.StartTimer>().single()
    }

    @Test
    fun `the answers are counted, and when the time is up the score goes out and the quiz closes with its result`() {
        // Queued before the start, the single reply is a success with result id 7.
        server.enqueue(MockResponse().setBody("""{"payload":{"type":"quizSuccess","quizResultId":7}}"""))
        val timer = startQuiz()
        // The time limit comes from the start params.
        assertEquals(30L, timer.timeLimit)
        val shapes = viewModel.viewState.value!!.formList
        assertEquals(20, shapes.size)

        val right = shapes.indexOfFirst { it.isCorrect }
        val wrong = shapes.indexOfFirst { !it.isCorrect }
        // One right pick and one wrong pick, so the score sent below counts one correct answer and
        // one mistake.
        viewModel.updateAnswer(true, right)
        viewModel.updateAnswer(false, wrong)
        // The chosen cell is marked selected in the view state.
        assertTrue(viewModel.viewState.value!!.formList[right].isSelected)
        // Reports 12 seconds passed, which becomes the elapsedTime sent.
        timer.everySecondAction(12)
        // Time is up, so the score goes out.
        timer.timerFinishedAction()
        waitUntil { paths.isNotEmpty() }

        val request = server.takeRequest()
        assertEquals("POST /api/v1/quiz/result", "${request.method} ${request.path}")
        // The body holds quiz 42, 12 seconds, 1 mistake and 1 correct answer, in that field order.
        assertEquals(
            """{"quizId":42,"elapsedTime":12,"mistakesCount":1,"correctAnswersCount":1}""",
            request.body.readUtf8(),
        )
        // The quiz closes with one Finish.
        assertEquals(listOf<QuizPath>(QuizPath.Finish), paths)
        // Result id 7 from the reply is kept.
        assertEquals(7L, results.quizResultId)
        // A CancelTimer command was sent along the way.
        assertTrue(commands.contains(QuizFormTaskViewCommand.CancelTimer))
    }

    @Test
    fun `a failed sending shows the error, and its retry sends the score again`() {
        // The first reply fails with 500, and the second answers the retry with a warning.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"payload":{"type":"quizWarning","quizResultId":8,"description":{"title":"Careful"}}}"""))
        val timer = startQuiz()

        timer.timerFinishedAction()
        // The 500 turns into a ShowError command.
        waitUntil { commands.any { it is QuizFormTaskViewCommand.ShowError } }
        val error = commands.filterIsInstance<QuizFormTaskViewCommand.ShowError>().single()
        assertTrue(error.uiError is UiError)
        // Loading is off again after the failure, and nothing has navigated.
        assertEquals(false, viewModel.viewState.value!!.isLoading)
        assertTrue(paths.isEmpty())

        // retry is the action id that sends the score again.
        error.onActionClick("retry")
        waitUntil { paths.isNotEmpty() }

        // Both queued replies were used, one by the failed send and one by the retry.
        assertEquals(2, server.requestCount)
        val result = runBlocking { results.observeResult().first() }
        assertTrue(result is QuizResult.Warning)
        // The warning's description title from the second reply reaches the published result.
        assertEquals("Careful", (result as QuizResult.Warning).errorDescription.title)
    }

    @Test
    fun `a chosen shape takes no second tap`() {
        // No reply is queued, since nothing should be sent in this test.
        startQuiz()
        val right = viewModel.viewState.value!!.formList.indexOfFirst { it.isCorrect }
        // Marks the right cell as selected in the view state.
        viewModel.updateAnswer(true, right)
        val taps = mutableListOf<Boolean>()
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = FrameLayout(screen).also(screen::setContentView)
        // The holder reports taps through its lambda, and the frame layout gives it a parent.
        val holder = FormViewHolder { isCorrect, _ -> taps += isCorrect }.createViewHolder(list)
        list.addView(holder.itemView)
        // The holder is bound to the item already selected.
        holder.bind(viewModel.viewState.value!!.formList[right])
        // past the click throttle
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        // A down and an up at the same point and time form a tap on the item view.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            holder.itemView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 1f, 1f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()

        // The selected item reported no tap.
        assertEquals(emptyList<Boolean>(), taps)
    }
}
