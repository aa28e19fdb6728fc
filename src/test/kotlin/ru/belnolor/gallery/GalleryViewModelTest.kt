/*
 * Builds GalleryViewModel from the real mappers and factories together with three recorders: a
 * GalleryActionsStateHolder whose actions are collected into published, a ToastManagerImpl whose
 * commands go to shownToasts, and a coordinator that keeps every path it is given. viewModel()
 * attaches observers to the commands, view state and toolbar LiveData, then calls onInit and idles
 * the main looper, so whatever onInit posts reaches the lists before any assertion. The click and
 * pages helpers press an action and read the page URLs. The tests cover opening on a chosen photo
 * with the bad-photo warning, deletes limited by keepAtLeastPhotoCount, paging after a delete, and
 * retake.
 */
package ru.belnolor.gallery

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastCommands
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.gallery.data.interactor.GalleryActionsStateHolder
import ru.belnolor.gallery.domain.entity.GalleryAction
import ru.belnolor.gallery.navigation.GalleryPath
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery.navigation.params.GalleryStartParams.GalleryActionIds
import ru.belnolor.gallery.navigation.params.GalleryStartParams.GalleryActions
import ru.belnolor.gallery.presentation.GalleryViewCommand
import ru.belnolor.gallery.presentation.GalleryViewModel
import ru.belnolor.gallery.presentation.mapper.GalleryButtonsFactory
import ru.belnolor.gallery.presentation.mapper.GalleryPhotoUiDataMapper
import ru.belnolor.gallery.presentation.mapper.GalleryToastFactory
import ru.belnolor.gallery_ui.presentation.data.GalleryPhotoUiData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The photo gallery a camera or an inspection opens: paging, bad-photo warning, delete and retake. */
@RunWith(RobolectricTestRunner::class)
class GalleryViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    private val actions = GalleryActionsStateHolder()
    private val published = mutableListOf<GalleryAction>()
    private val toasts = ToastManagerImpl()
    private val shownToasts = mutableListOf<ToastCommands>()
    /**
     * The unconfined collectors are started when the test instance is built, before any model
     * exists, so actions and toasts are caught from the first one.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined).apply {
        launch { actions.observeActions().collect { published += it } }
        launch { toasts.commands.collect { shownToasts += it } }
    }
    private val paths = mutableListOf<GalleryPath>()
    /**
     * With keepAtLeastPhotoCount = 1, a delete that would leave no photo is refused, as the second
     * test shows.
     */
    private val delete = GalleryActions(GalleryActionIds.Delete("damages", keepAtLeastPhotoCount = 1), "Delete")
    private val commands = mutableListOf<GalleryViewCommand>()

    private fun viewModel(photos: List<GalleryStartParams.PhotoData>, selected: String) = GalleryViewModel(
        GalleryStartParams(photos, selected, listOf(delete)),
        GalleryPhotoUiDataMapper(ActionButtonStyleProvider(context), mappers.resources),
        object : Coordinator<GalleryPath> {
            override fun navigate(routingObject: GalleryPath) {
                paths += routingObject
            }
        },
        actions,
        mappers.commonActionProcessor(toasts),
        toasts,
        GalleryButtonsFactory(mappers.resources),
        GalleryToastFactory(mappers.resources),
        CoroutineRunner(DispatchersProviderImpl()),
    ).also { vm ->
        vm.getCommands().observeForever { commands += it }
        // Empty observers keep these two LiveData active; the tests read only their values.
        vm.getViewStateLiveData().observeForever { }
        vm.getToolbarStateLiveData().observeForever { }
        vm.onInit()
        // Runs what onInit posted to the main looper, including the first ScrollToPage command.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun GalleryViewModel.click(action: GalleryActions) =
        onActionClick(ClickData(id = action.actionId.toString(), payload = action))

    /**
     * The !! throws if no view state has been set yet, and the cast assumes every page is a
     * GalleryPhotoUiData.
     */
    private fun GalleryViewModel.pages() = getViewStateLiveData().value!!.pagesUiData.map { (it as GalleryPhotoUiData).url }

    @After
    fun tearDown() = collector.cancel()

    @Test
    fun `the gallery opens on the chosen photo, and a bad photo shows the warning with keep and retake`() {
        val viewModel = viewModel(
            listOf(GalleryStartParams.PhotoData("a.jpg"), GalleryStartParams.PhotoData("b.jpg", isPhotoValid = false)),
            selected = "b.jpg",
        )

        // The selected b.jpg is at index 1 of [a.jpg, b.jpg], so the first command scrolls to page
        // 1.
        assertEquals(GalleryViewCommand.ScrollToPage(1), commands.first())
        assertEquals(listOf("a.jpg", "b.jpg"), viewModel.pages())
        val state = viewModel.getViewStateLiveData().value!!
        assertTrue(state.isBadPhotoAlertVisible)
        // For an invalid photo, Keep and Retake with request code "GalleryRequestCode" take the
        // place of the Delete button.
        assertEquals(listOf(GalleryActionIds.Keep.toString(), GalleryActionIds.Retake("GalleryRequestCode").toString()),
            state.buttonsUiData.map { it.id })
        // The toolbar indicator has one step per photo, 2 here.
        assertEquals(2, viewModel.getToolbarStateLiveData().value!!.indicatorTotalSteps)

        // Moving to the valid a.jpg hides the warning and brings back only the Delete button.
        viewModel.onPageChanged(GalleryPhotoUiData("0-a.jpg", "a.jpg"))

        assertFalse(viewModel.getViewStateLiveData().value!!.isBadPhotoAlertVisible)
        assertEquals(listOf(delete.actionId.toString()), viewModel.getViewStateLiveData().value!!.buttonsUiData.map { it.id })
    }

    @Test
    fun `a photo is deleted for its caller, but the last one the caller needs is kept with a notice`() {
        val viewModel = viewModel(
            listOf(GalleryStartParams.PhotoData("a.jpg"), GalleryStartParams.PhotoData("b.jpg")),
            selected = "a.jpg",
        )

        viewModel.click(delete)

        // The first delete reports a.jpg with the action's "damages" tag and removes it from the
        // pages.
        assertEquals(listOf<GalleryAction>(GalleryAction.DeleteImage("a.jpg", "damages")), published)
        assertEquals(listOf("b.jpg"), viewModel.pages())

        viewModel.onPageChanged(GalleryPhotoUiData("0-b.jpg", "b.jpg"))
        // Deleting b.jpg would leave 0 photos, below keepAtLeastPhotoCount 1, so nothing more is
        // published, b.jpg stays, one toast is shown and no path is navigated.
        viewModel.click(delete)

        assertEquals(1, published.size)
        assertEquals(listOf("b.jpg"), viewModel.pages())
        assertEquals(1, shownToasts.size)
        assertTrue(paths.isEmpty())
    }

    @Test
    fun `after a delete the gallery shows the next photo, and the next delete removes that one`() {
        val viewModel = viewModel(
            listOf(GalleryStartParams.PhotoData("a.jpg"), GalleryStartParams.PhotoData("b.jpg"), GalleryStartParams.PhotoData("c.jpg")),
            selected = "a.jpg",
        )

        viewModel.click(delete)
        // After a.jpg is removed from three photos the gallery stays on page 0, which now holds
        // b.jpg, so the next delete removes b.jpg without a page change.
        assertEquals(GalleryViewCommand.ScrollToPage(0), commands.last())
        viewModel.click(delete)

        assertEquals(
            listOf<GalleryAction>(GalleryAction.DeleteImage("a.jpg", "damages"), GalleryAction.DeleteImage("b.jpg", "damages")),
            published,
        )
        assertEquals(listOf("c.jpg"), viewModel.pages())
    }

    @Test
    fun `retake reports the photo as deleted and leaves the gallery`() {
        // Retake is not among the start actions; the click hands it to the model as the payload.
        val retake = GalleryActions(GalleryActionIds.Retake("shots"), "Retake")
        val viewModel = viewModel(listOf(GalleryStartParams.PhotoData("a.jpg")), selected = "a.jpg")

        viewModel.click(retake)

        assertEquals(listOf<GalleryAction>(GalleryAction.DeleteImage("a.jpg", "shots")), published)
        // Retake reports the photo as a DeleteImage with its "shots" tag and then navigates Exit
        // once.
        assertEquals(listOf<GalleryPath>(GalleryPath.Exit), paths)
    }
}
