/*
 * Tests ReviewProblemClickHandlerImpl against a real ReviewDataCollector. Fakes record the
 * navigation paths, the photos removed from the uploader, the tracked event names and the opened
 * deeplinks. openProblem is checked for each problem type: a checkbox toggles in the collected
 * data, while photo, comment and deeplink problems each lead somewhere else. updateProblem and
 * saveComment are checked for how they change the uploader and the collected comments.
 */
package ru.belnolor.review_problems

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.camera.data.mapper.CameraPhotoMapperImpl
import ru.belnolor.camera.data.repo.CameraCacheRepoImpl
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.review.data.interactor.ReviewDataCollector
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.data.repo.ReviewCacheRepoImpl
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review_problems.data.analytics.ReviewProblemsEventsImpl
import ru.belnolor.review_problems.navigation.ReviewProblemClickHandlerImpl
import ru.belnolor.review_problems.navigation.ReviewProblemsPath
import ru.belnolor.review_problems.navigation.ReviewProblemsRouter

/** Tapping a problem in the problem report: what each kind of problem collects or opens. */
@RunWith(RobolectricTestRunner::class)
class ReviewProblemClickHandlerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * The real collector, backed by SharedPreferences. It is passed to the handler twice, so the
     * ticks and comments the handler writes can be read back through getCollectedData.
     */
    private val review = ReviewDataCollector(
        ReviewCacheRepoImpl(
            context.getSharedPreferences("review", Context.MODE_PRIVATE),
            gson,
            ReviewNewDamageMapper(CameraPhotoMapperImpl()),
            ReviewCommentMapper(),
            ReviewCheckDamageMapper(),
        ),
        CameraCacheRepoImpl(context.getSharedPreferences("camera", Context.MODE_PRIVATE), gson, CameraPhotoMapperImpl()),
    )
    /**
     * Every path given to the router, in call order.
     */
    private val paths = mutableListOf<ReviewProblemsPath>()
    /**
     * The photos the handler asks the uploader to drop.
     */
    private val removedPhotos = mutableListOf<Photo>()
    /**
     * The names of the tracked analytics events.
     */
    private val tracked = mutableListOf<String>()
    /**
     * The links handed to the deeplink router as strings.
     */
    private val links = mutableListOf<String>()

    private val uploader = object : CameraUploader {
        override fun start() = Unit
        override fun stop() = Unit
        override fun pause() = Unit
        override fun resume() = Unit
        override fun clear() = Unit
        override fun addPhotos(photos: List<Photo>) = Unit
        override fun removePhotos(photos: List<Photo>) {
            removedPhotos += photos
        }
    }
    /**
     * Gson-based JSON helpers for AnalyticsEventsMapperImpl, through which a problem's
     * analyticEvents reach track().
     */
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }

    private val handler = ReviewProblemClickHandlerImpl(
        review,
        review,
        object : ReviewProblemsRouter {
            override fun navigate(path: ReviewProblemsPath) {
                paths += path
            }
        },
        uploader,
        object : DeeplinkRouter {
            override fun navigate(deeplink: DeliDeeplink) = Unit
            override fun navigateByLink(deeplink: String) {
                links += deeplink
            }
        },
        object : Analytics {
            override val name = "test"
            override fun track(event: AnalyticEvent) {
                // Only the event name is kept, because the checkbox test compares names.
                tracked += event.name
            }
        },
        ReviewProblemsEventsImpl(),
        AnalyticsEventsMapperImpl(jsonReader),
    )

    @Test
    fun `a checkbox problem is ticked on the first tap and unticked on the second, with its events tracked`() {
        // A checkbox problem with one analytics event name.
        val smell = ReviewProblem(
            id = "smell", title = "Smells of smoke", type = ReviewProblem.Type.Checkbox, analyticEvents = listOf("e_smell"),
        )

        // The first tap adds the problem to the checked list.
        handler.openProblem(smell)
        assertEquals(listOf("smell"), review.getCollectedData().checkedProblems.map { it.problemId })

        // A second tap on the same problem removes it again.
        handler.openProblem(smell)
        assertTrue(review.getCollectedData().checkedProblems.isEmpty())
        // The event is tracked on both taps, for ticking and unticking alike.
        assertEquals(listOf("e_smell", "e_smell"), tracked)
    }

    @Test
    fun `photo, comment and link problems lead to the camera, the comment screen and the deeplink`() {
        val scratch = ReviewProblem(id = "scratch", title = "Scratch", type = ReviewProblem.Type.Photo)
        val other = ReviewProblem(id = "other", title = "Other", type = ReviewProblem.Type.Comment)
        val help = ReviewProblem(id = "help", title = "Help", type = ReviewProblem.Type.Deeplink, deeplink = "deli://help")

        // Three taps in a row give two router paths and one deeplink, in this order.
        handler.openProblem(scratch)
        handler.openProblem(other)
        handler.openProblem(help)

        // The camera opens with a category that holds just the tapped photo problem.
        val camera = paths[0] as ReviewProblemsPath.Camera
        assertEquals(listOf(scratch), camera.params.category?.problems)
        val comment = paths[1] as ReviewProblemsPath.Comment
        assertEquals(other, comment.params.problem)
        // A fresh comment: no earlier comment is passed to the comment screen.
        assertEquals(null, comment.params.comment)
        // The deeplink type goes through the deeplink router, not the problems router.
        assertEquals(listOf("deli://help"), links)
    }

    @Test
    fun `undoing a photo problem drops all its photos from the upload, and a typed comment joins the review`() {
        val scratch = ReviewProblem(id = "scratch", title = "Scratch", type = ReviewProblem.Type.Photo)
        val first = Photo("scratch", java.io.File("/photos/1.jpg"))
        val second = Photo("scratch", java.io.File("/photos/2.jpg"))
        // Two photos for scratch and one for dent. Only the first two belong to the problem being
        // undone.
        review.publishNewDamage(ReviewNewDamage("scratch", "Scratch", false, 1L, first))
        review.publishNewDamage(ReviewNewDamage("scratch", "Scratch", false, 2L, second))
        review.publishNewDamage(ReviewNewDamage("dent", "Dent", false, 3L, Photo("dent", java.io.File("/photos/3.jpg"))))

        // Undoing scratch must hand both of its photos to the uploader for removal and leave the
        // dent photo alone.
        handler.updateProblem(scratch)
        assertEquals(listOf(first, second), removedPhotos)

        // A comment saved with no earlier one is added as a typed comment.
        handler.saveComment(null, "Seat is torn")
        assertEquals(listOf("Seat is torn"), review.getCollectedData().typedComments.map { it.data })
    }
}
