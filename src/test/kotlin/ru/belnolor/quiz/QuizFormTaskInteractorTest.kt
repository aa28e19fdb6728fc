/*
 * Checks the rules QuizFormTaskInteractorImpl keeps when it builds the TOP_FILLED shapes grid. It
 * checks twenty separately built grids rather than one. The flat list of twenty tasks is read as
 * rows of interactor.count cells, and the row rules are checked on those slices.
 */
package ru.belnolor.quiz

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.quiz.domain.data.FormQuizType
import ru.belnolor.quiz.domain.interactor.form_task.QuizFormTaskInteractorImpl
import ru.belnolor.util.android.domain.ResourceManagerImpl

/** The shapes task of the quiz a driver takes before renting. */
@RunWith(RobolectricTestRunner::class)
class QuizFormTaskInteractorTest {

    /**
     * Built over the app's resources.
     */
    private val interactor = QuizFormTaskInteractorImpl(ResourceManagerImpl(RuntimeEnvironment.getApplication()))

    @Test
    fun `four rows of five cells hold exactly three correct shapes, at most one a row, colours not repeated in a row`() = runBlocking {
        repeat(20) {
            // A fresh grid on each pass.
            val tasks = interactor.createTasks(FormQuizType.TOP_FILLED)

            assertEquals(20, tasks.size)
            // chunked cuts the flat list into rows of interactor.count cells, with a shorter last
            // row if 20 is not a multiple of count.
            val rows = tasks.chunked(interactor.count)
            assertEquals(3, tasks.count { it.isCorrect })
            // No row holds more than one correct cell.
            assertTrue(rows.all { row -> row.count { it.isCorrect } <= 1 })
            // Each row's set of colours must be as large as count, so a full row repeats no
            // colour.
            assertTrue(rows.all { row -> row.map { it.color }.toSet().size == interactor.count })
            // Every correct cell shows one same shape, and no wrong cell shows it.
            val correctShapes = tasks.filter { it.isCorrect }.map { it.drawableResId }.toSet()
            // All the correct cells share one drawable.
            assertEquals(1, correctShapes.size)
            assertTrue(tasks.filterNot { it.isCorrect }.none { it.drawableResId in correctShapes })
        }
    }
}
