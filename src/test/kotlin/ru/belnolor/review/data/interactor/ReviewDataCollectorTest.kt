/*
 * Checks ReviewDataCollector against real review and camera caches stored in Robolectric
 * SharedPreferences. Each collector() call builds a new instance over the same named preference
 * files. A second instance reading back what the first one wrote stands for an app restart. The
 * tests cover restoring each kind of item, marking items uploaded and completing, and a reset that
 * also clears the stored copy.
 */
package ru.belnolor.review.data.interactor

import android.content.Context
import com.google.gson.Gson
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.camera.data.mapper.CameraPhotoMapperImpl
import ru.belnolor.camera.data.repo.CameraCacheRepoImpl
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.data.repo.ReviewCacheRepoImpl
import ru.belnolor.review.domain.entity.ReviewCheckDamage
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewNewDamage

/** What the inspection collects is kept in the review cache, so it survives the app being restarted. */
@RunWith(RobolectricTestRunner::class)
class ReviewDataCollectorTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A new collector over the same "review" and "camera" preferences, so what one instance wrote
     * is visible to the next.
     */
    private fun collector() = ReviewDataCollector(
        ReviewCacheRepoImpl(
            context.getSharedPreferences("review", Context.MODE_PRIVATE),
            Gson(),
            ReviewNewDamageMapper(CameraPhotoMapperImpl()),
            ReviewCommentMapper(),
            ReviewCheckDamageMapper(),
        ),
        CameraCacheRepoImpl(context.getSharedPreferences("camera", Context.MODE_PRIVATE), Gson(), CameraPhotoMapperImpl()),
    )

    /**
     * A check for problem "dirty", a typed comment for problem "other", and a photo damage for
     * problem "bumper".
     */
    private val check = ReviewCheckDamage("dirty", "Dirty inside", true, 2L, false)
    private val comment = ReviewComment("other", "Other", false, 3L, false, "Mirror is loose", ReviewComment.Method.Type)
    private val damage = ReviewNewDamage("bumper", "Scratch", false, 1L, Photo("front", File("/photos/bumper.jpg")))

    @Test
    fun `checks, comments and damage photos come back from the cache each in its own list`() {
        collector().apply {
            publishRent("rent-7")
            publishCheckDamage(check)
            publishCommentUpdate(comment)
            publishNewDamage(damage)
        }

        // A fresh instance reads only from the caches, so these values prove that each item was
        // stored.
        val restored = collector().getCollectedData()

        assertEquals("rent-7", restored.rentId)
        assertEquals(listOf(check), restored.checkedProblems)
        assertEquals(listOf(comment), restored.typedComments)
        assertEquals(listOf(damage), restored.addedDamages)
    }

    @Test
    fun `once sent, checks and comments count as uploaded and completing keeps only those`() {
        val data = collector()
        data.publishCheckDamage(check)
        data.publishCommentUpdate(comment)
        // Neither the check nor the comment has been uploaded yet, so both are returned.
        assertEquals(2, data.getCollectedData().getNotUploaded().size)

        // Marks the items already collected as uploaded. The "smell" check published after this
        // stays not uploaded.
        data.publishUploaded(true)
        data.publishCheckDamage(check.copy(problemId = "smell"))
        assertEquals(listOf("smell"), data.getCollectedData().getNotUploaded().map { it.problemId })

        // Completing keeps only uploaded checks: "dirty" stays and "smell" is dropped. Every
        // comment kept is uploaded.
        data.publishComplete()
        assertEquals(listOf("dirty"), data.getCollectedData().checkedProblems.map { it.problemId })
        assertTrue(data.getCollectedData().typedComments.all { it.uploaded })
    }

    @Test
    fun `a reset forgets the rent, the review and the camera photos`() {
        val data = collector()
        data.publishRent("rent-7")
        data.publishNewDamage(damage)

        // Clears the rent id, the collected review data and the camera photos.
        data.publishReset()

        assertTrue(data.getCollectedData().isEmpty())
        // After a reset the rent id is the empty string.
        assertEquals("", data.getCollectedData().rentId)
        // A new instance also lacks "bumper", so the reset reached the stored cache and not only
        // this instance.
        assertFalse(collector().getCollectedData().hasProblem("bumper"))
    }
}
