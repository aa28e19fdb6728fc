/*
 * Drives ReviewCameraHostViewModel directly. It sits on a real ReviewDataCollector over
 * Robolectric SharedPreferences, and a forever observer records every view command it emits. Each
 * test publishes damages into the collector, opens the host for a category and calls
 * onCameraRequested. The assertions then check whether a single ShowCamera or a ShowDialog chooser
 * came out. Chooser clicks are fed back through the dialog's own clickAction, and
 * exitIfNotSelected then decides whether an Exit command follows.
 */
package ru.belnolor.camera_review

import android.content.Context
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.camera.data.mapper.CameraPhotoMapperImpl
import ru.belnolor.camera.data.repo.CameraCacheRepoImpl
import ru.belnolor.camera_review.navigation.ReviewCameraRootStartParams
import ru.belnolor.camera_review.navigation.ReviewCameraStartParams
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.camera_review.presentation.host.ReviewCameraHostViewCommand
import ru.belnolor.camera_review.presentation.host.ReviewCameraHostViewModel
import ru.belnolor.camera_review.presentation.host.mapper.ReviewCameraDialogsMapper
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.review.data.interactor.ReviewDataCollector
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.data.repo.ReviewCacheRepoImpl
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import java.io.File

/** The inspection camera's host: which camera a category opens, and the problem chooser in between. */
@RunWith(RobolectricTestRunner::class)
class ReviewCameraHostTest {

    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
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
     * Commands in emission order; a call to commands.single() asserts that exactly one was emitted
     * so far.
     */
    private val commands = mutableListOf<ReviewCameraHostViewCommand>()

    /**
     * Scratch and dent are plain photo problems with a maximum of 4.
     */
    private val scratch = ReviewProblem(id = "scratch", title = "Scratch", type = ReviewProblem.Type.Photo, max = 4)
    private val dent = ReviewProblem(id = "dent", title = "Dent", type = ReviewProblem.Type.Photo, max = 4)
    /**
     * Plate is flagged as a root problem type, with min 1 and max 2; the second test expects this
     * flag to select the root camera params.
     */
    private val plate = ReviewProblem(id = "plate", title = "Number plate", type = ReviewProblem.Type.Photo, min = 1, max = 2, isRootProblemType = true)

    /**
     * Builds a fresh view model for the category and subscribes to its commands. observeForever
     * has no lifecycle owner, so the observer stays attached for the whole test.
     */
    private fun openHost(category: ReviewCategory?): ReviewCameraHostViewModel {
        val viewModel = ReviewCameraHostViewModel(
            startParams = ReviewFlowCameraStartParams(category),
            dialogsMapper = ReviewCameraDialogsMapper(),
            reviewDataObserver = review,
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        )
        viewModel.getViewCommands().observeForever { commands += it }
        return viewModel
    }

    @Test
    fun `a category of one problem opens its camera at once with the photos already taken for it`() {
        // The file is never written; the test only compares this Photo value with what the camera
        // params carry.
        val taken = Photo("scratch", File(context.cacheDir, "s.jpg"))
        review.publishNewDamage(ReviewNewDamage("scratch", "Scratch", false, 1L, taken))

        // A category with one problem gives no chooser, so exactly one ShowCamera is expected.
        openHost(ReviewCategory("front", "Front", listOf(scratch))).onCameraRequested()

        val params = (commands.single() as ReviewCameraHostViewCommand.ShowCamera).params as ReviewCameraStartParams
        assertEquals(scratch, params.initialProblem)
        assertEquals(listOf(taken), params.initialPhotos)
    }

    @Test
    fun `with several problems the chooser counts each problem's photos, and a root problem gets the root camera`() {
        // Two dent damages and none for scratch or plate, so the counts differ row by row.
        review.publishNewDamage(ReviewNewDamage("dent", "Dent", false, 1L, Photo("dent", File(context.cacheDir, "d1.jpg"))))
        review.publishNewDamage(ReviewNewDamage("dent", "Dent", false, 2L, Photo("dent", File(context.cacheDir, "d2.jpg"))))
        val viewModel = openHost(ReviewCategory("side", "Left side", listOf(scratch, dent, plate)))

        viewModel.onCameraRequested()
        val chooser = commands.single() as ReviewCameraHostViewCommand.ShowDialog
        val rows = chooser.uiData.filterIsInstance<OldListItemUiData>()
        // Rows keep the category's problem order and use the problem ids as their ids.
        assertEquals(listOf("scratch", "dent", "plate"), rows.map { it.id })
        // Secondary titles carry photo counts: empty for zero photos, 2 for dent's two damages.
        assertEquals(listOf("", "2", ""), rows.map { it.baseData.titleSecondary.value.toString() })

        // The last row is plate, the root problem.
        chooser.clickAction(rows.last().clickData!!)
        val params = (commands.last() as ReviewCameraHostViewCommand.ShowCamera).params
        assertTrue(params is ReviewCameraRootStartParams)
        assertEquals(plate, (params as ReviewCameraRootStartParams).initialProblem)

        // The problem was chosen, so closing the chooser later does not end the flow.
        viewModel.exitIfNotSelected()
        assertTrue(commands.none { it is ReviewCameraHostViewCommand.Exit })
    }

    @Test
    fun `closing the chooser without a choice ends the flow`() {
        val viewModel = openHost(ReviewCategory("side", "Left side", listOf(scratch, dent)))
        viewModel.onCameraRequested()
        (commands.single() as ReviewCameraHostViewCommand.ShowDialog).clickAction(ClickData("cancel"))

        // The cancel click chose no row, so Exit is expected as the last command once
        // exitIfNotSelected runs.
        viewModel.exitIfNotSelected()
        assertEquals(ReviewCameraHostViewCommand.Exit, commands.last())
    }
}
