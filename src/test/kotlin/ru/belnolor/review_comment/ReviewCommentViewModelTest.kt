/*
 * Tests ReviewCommentViewModel with a real ReviewDataCollector and a real
 * InputFieldResultInteractor. onInit must emit one ShowInput command, built from the problem and
 * the earlier comment. Results published on the input interactor are then matched by id, and the
 * accepted text is saved into the collector, which the test polls. A second test only checks that
 * the start params survive Java serialization.
 */
package ru.belnolor.review_comment

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.camera.data.mapper.CameraPhotoMapperImpl
import ru.belnolor.camera.data.repo.CameraCacheRepoImpl
import ru.belnolor.input_field.data.interactor.InputFieldResultInteractor
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.navigation.InputLimit
import ru.belnolor.review.data.interactor.ReviewDataCollector
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.data.repo.ReviewCacheRepoImpl
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review_comment.navigation.params.ReviewCommentStartParams
import ru.belnolor.review_comment.presentation.ReviewCommentViewCommand
import ru.belnolor.review_comment.presentation.ReviewCommentViewModel
import ru.belnolor.util.coroutine.CoroutineRunner
import kotlinx.coroutines.Dispatchers
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/** A problem's comment: the input sheet opens for it, and what is typed there joins the review. */
@RunWith(RobolectricTestRunner::class)
class ReviewCommentViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A shared result channel: the test publishes to it as if the input sheet had returned a
     * value.
     */
    private val input = InputFieldResultInteractor()
    /**
     * Backed by Robolectric SharedPreferences, so saved comments can be read back through
     * getCollectedData.
     */
    private val review = ReviewDataCollector(
        ReviewCacheRepoImpl(
            context.getSharedPreferences("review", Context.MODE_PRIVATE),
            Gson(),
            ReviewNewDamageMapper(CameraPhotoMapperImpl()),
            ReviewCommentMapper(),
            ReviewCheckDamageMapper(),
        ),
        CameraCacheRepoImpl(context.getSharedPreferences("camera", Context.MODE_PRIVATE), Gson(), CameraPhotoMapperImpl()),
    )
    private val problem = ReviewProblem(
        id = "other", title = "Something else", type = ReviewProblem.Type.Comment, placeholder = "What is wrong?", max = 300,
    )

    /** The result listener subscribes on the main looper, so a result published after idle() is not lost. */
    private val dispatchers = object : DispatchersProvider by DispatchersProviderImpl() {
        override val default = Dispatchers.Main
    }

    /**
     * Builds a new view model on each call. The result listener runs on the main dispatcher and
     * the CoroutineRunner on the default one.
     */
    private fun viewModel(params: ReviewCommentStartParams) = ReviewCommentViewModel(
        params, input, review, dispatchers, CoroutineRunner(DispatchersProviderImpl()),
    )

    /**
     * Runs everything queued on the main looper, which is where the commands and the result
     * listener run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `the sheet opens with the earlier comment, and a typed text joins the review as the problem's comment`() {
        val earlier = ReviewComment("other", "Something else", false, 1L, false, "Mirror", ReviewComment.Method.Select)
        // The earlier comment is in the review before the screen opens, so it is the first of the
        // two expected entries.
        review.publishCommentUpdate(earlier)
        val commands = mutableListOf<ReviewCommentViewCommand>()
        val viewModel = viewModel(ReviewCommentStartParams(earlier, problem))
        // Commands are collected from the start, so the single ShowInput can be checked.
        viewModel.commands.observeForever { commands += it }

        viewModel.onInit()
        idle()

        // single() fails if onInit emitted anything besides the one ShowInput.
        val sheet = (commands.single() as ReviewCommentViewCommand.ShowInput).params
        assertEquals("Something else", sheet.title)
        assertEquals("What is wrong?", sheet.hint)
        assertEquals("Mirror", sheet.inputInitial)
        // The problem's max of 300 becomes an input limited to 300.
        assertEquals(InputLimit.Limited(300), sheet.limit)

        // A result with another id must be ignored; only the comment input's id is accepted.
        input.publish(InputFieldResult("some_other_input", "ignored"))
        input.publish(InputFieldResult("review_comment_input_id", "Mirror is loose"))
        // Saving runs off the test thread. So the loop waits up to five seconds for the second
        // comment, draining the main looper every 10 ms.
        val until = System.currentTimeMillis() + 5_000
        while (review.getCollectedData().typedComments.size < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            idle()
        }

        val comments = review.getCollectedData().typedComments
        // The earlier comment is not replaced: the typed text is added after it.
        assertEquals(listOf("Mirror", "Mirror is loose"), comments.map { it.data })
        // Both entries belong to this problem, and neither is marked as uploaded yet.
        assertTrue(comments.all { it.problemId == "other" && !it.uploaded })
    }

    @Test
    fun `start params with an earlier comment can travel in an intent`() {
        val params = ReviewCommentStartParams(
            ReviewComment("other", "Something else", false, 1L, false, "Mirror", ReviewComment.Method.Type), problem,
        )
        // writeObject throws if any reachable field is not Serializable, so the test passes when
        // nothing is thrown.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(params)
    }
}
