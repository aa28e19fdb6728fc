/*
 * Opens the comment screen through DeliApp's own Koin graph, the way the problems screen starts
 * it, and checks the text the screen shows. AppJobRule supplies the graph, the starter and the
 * opened activity.
 */
package ru.belnolor.review_comment

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.support.waitFor
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review_comment.navigation.params.ReviewCommentStartParams
import ru.belnolor.review_problems.navigation.starter.ReviewCommentFromProblemsStarter

/** A problem's comment as the problems screen opens it, through DeliApp's Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class ReviewCommentJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the comment opened from the problems screen asks for the problem's comment with the earlier one`() {
        val problem = ReviewProblem(id = "other", title = "Something else", type = ReviewProblem.Type.Comment, placeholder = "What is wrong?", max = 300)
        val earlier = ReviewComment("other", "Something else", false, 1L, false, "Mirror", ReviewComment.Method.Select)

        // The starter runs inside job.started, and the intent it produces is opened as a real
        // activity.
        val intent = job.started { job.get<ReviewCommentFromProblemsStarter>().startComment(it, ReviewCommentStartParams(earlier, problem)) }
        val screen = job.open<android.app.Activity>(intent).get()

        // Both the problem's title and the earlier comment text must appear on the screen.
        screen.waitFor("Something else")
        screen.waitFor("Mirror")
    }
}
