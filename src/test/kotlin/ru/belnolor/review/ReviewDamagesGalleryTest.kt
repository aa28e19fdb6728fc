/*
 * Covers the known damages sheet and the photo gallery it opens, with real view models and UI
 * mappers and a coordinator that records where it was sent. The gallery is built from sides
 * (categories), known damages, a starting damage and a mode; it lays out each side's damage photos
 * followed by a closing actions page. Page selection, Next and camera clicks then choose between a
 * scroll command and a navigation path, which the tests read from the command LiveData and the
 * recorded paths. The sheet test checks how damages are grouped by side and that a tap hands the
 * tapped damage and every side to the gallery.
 */
package ru.belnolor.review

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.navigation.ReviewGalleryPath
import ru.belnolor.review.navigation.params.ReviewGalleryStartParams
import ru.belnolor.review.navigation.params.ReviewMode
import ru.belnolor.review.presentation.gallery.ReviewGalleryViewCommand
import ru.belnolor.review.presentation.gallery.ReviewGalleryViewModel
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryActionsUiData
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryPhotoUiData
import ru.belnolor.review.presentation.gallery.mapper.ReviewGalleryUiDataMapper
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import ru.belnolor.belnolor_core.domain.interactor.ImagePreLoader
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.review.domain.entity.ReviewCollectedData
import ru.belnolor.review.domain.entity.ReviewDamagesData
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.navigation.ReviewDamagesPath
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.presentation.damages.ReviewDamagesDataViewModel
import ru.belnolor.review.presentation.damages.data.ReviewMultipleDamagesUiData
import ru.belnolor.review.presentation.damages.data.ReviewSingleDamageUiData
import ru.belnolor.review.presentation.damages.mapper.ReviewDamagesUiDataMapper
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The known damages sheet and the gallery it opens: pages per side, where it starts, next side, camera, exit. */
@RunWith(RobolectricTestRunner::class)
class ReviewDamagesGalleryTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every path either view model navigated to, in call order.
     */
    private val navigated = mutableListOf<ReviewGalleryPath>()
    private val coordinator = object : Coordinator<ReviewGalleryPath> {
        override fun navigate(routingObject: ReviewGalleryPath) {
            navigated += routingObject
        }
    }

    /**
     * The problem id is the part of the id before the underscore, e.g. "scratch" for "scratch_1",
     * which matches the problem ids of the sides below; the first URL is the small image, the
     * second the full one.
     */
    private fun damage(id: String, category: String, title: String) =
        ReviewKnownDamage(id, category, id.substringBefore('_'), title, "https://img/${id}_s.jpg", "https://img/$id.jpg")

    private val scratch = damage("scratch_1", "door", "Scratch")
    private val dent = damage("dent_1", "door", "Dent")
    private val crack = damage("crack_1", "hood", "Crack")
    /**
     * The door side has two photo problems, the hood side one.
     */
    private val door = ReviewCategory("door", "Door", listOf(ReviewProblem("scratch", type = ReviewProblem.Type.Photo), ReviewProblem("dent", type = ReviewProblem.Type.Photo)))
    private val hood = ReviewCategory("hood", "Hood", listOf(ReviewProblem("crack", type = ReviewProblem.Type.Photo)))
    /**
     * A side with no problems, used when the camera opens for the whole car.
     */
    private val simple = ReviewCategory("root", "Car", emptyList())

    /**
     * onInit is already called, so the pages and toolbar exist when a test reads them.
     */
    private fun open(selected: ReviewKnownDamage?): ReviewGalleryViewModel = ReviewGalleryViewModel(
        CoroutineRunner(DispatchersProviderImpl()),
        ReviewGalleryStartParams(
            initialData = ReviewGalleryStartParams.InitialData(selected),
            sideCategories = listOf(door, hood),
            knownDamages = listOf(scratch, dent, crack),
            mode = ReviewMode.ADD,
            simpleAcceptanceReviewCategory = simple,
        ),
        ReviewGalleryUiDataMapper(ResourceManagerImpl(context)),
        coordinator,
    ).apply { onInit() }

    @Test
    fun `the gallery lists each side's photos with a closing page and starts on the tapped damage`() {
        val gallery = open(dent)
        val commands = mutableListOf<ReviewGalleryViewCommand>()
        gallery.commandEvent.observeForever { commands += it }
        // Runs the posted command so the observer receives it.
        ShadowLooper.idleMainLooper()

        val pages = gallery.viewStateLiveData.value!!.pagesUiData
        // Each side's photos in order, then its closing page: door gives scratch, dent, closing,
        // and hood gives crack, closing. Photo pages are named from the full image URL, not the
        // small one.
        assertEquals(
            listOf("scratch_1", "dent_1", "actions", "crack_1", "actions"),
            pages.map { (it as? ReviewGalleryPhotoUiData)?.galleryPhotoUiData?.url?.substringAfterLast('/')?.removeSuffix(".jpg") ?: "actions" },
        )
        // the door's closing page offers the hood next, the last side's closing page finishes
        val closing = pages.filterIsInstance<ReviewGalleryActionsUiData>()
        assertEquals(listOf("next: hood", "done"), closing.map { it.action?.lowercase() })
        // The tapped damage, dent, is page 1, so the gallery scrolls there first.
        assertEquals(ReviewGalleryViewCommand.ScrollToPage(1), commands.first())
        val toolbar = gallery.toolbarLiveData.value!!
        assertEquals("door - dent", toolbar.title)
        // The door side has 3 pages (two photos and its closing page), and dent is the second of
        // them.
        assertEquals(3, toolbar.indicatorTotalSteps)
        assertEquals(2, toolbar.indicatorCurrentStep)
    }

    @Test
    fun `next goes on to the following side, and from the last side leaves, the camera opens for the shown side`() {
        val gallery = open(scratch)
        val commands = mutableListOf<ReviewGalleryViewCommand>()
        gallery.commandEvent.observeForever { commands += it }
        val pages = gallery.viewStateLiveData.value!!.pagesUiData

        // Page 2 is the door's closing page; Next there scrolls on inside the gallery and
        // navigates nowhere.
        gallery.onPageSelected(pages[2])
        gallery.onNextPageClick()
        assertEquals(ReviewGalleryViewCommand.ScrollToNextPage, commands.last())
        assertEquals(emptyList<ReviewGalleryPath>(), navigated)

        // the page that lost the selection gets its zoom reset
        gallery.onPageSelected(pages[3])
        // Moving to page 3 resets the zoom of page 2, the page that lost the selection.
        assertEquals(ReviewGalleryViewCommand.ResetZoom(pages[2]), commands.last())
        // Page 3 is the hood's crack photo, so the camera opens for the hood through the problem
        // path.
        gallery.onCameraClick()
        val camera = navigated.last() as ReviewGalleryPath.Problem
        assertEquals(hood, ((camera.path as ru.belnolor.review_problems.navigation.ReviewProblemsPath.Camera).params as ReviewFlowCameraStartParams).category)

        // Page 4 is the closing page of the last side; Next there leaves the gallery.
        gallery.onPageSelected(pages[4])
        gallery.onNextPageClick()
        assertEquals(ReviewGalleryPath.Exit, navigated.last())
    }

    @Test
    fun `without any side the camera opens for the whole car`() {
        // With no sides and no damages, the gallery opens in show mode with only the whole-car
        // side.
        val gallery = ReviewGalleryViewModel(
            CoroutineRunner(DispatchersProviderImpl()),
            ReviewGalleryStartParams(ReviewGalleryStartParams.InitialData(null), emptyList(), emptyList(), ReviewMode.SHOW, simple),
            ReviewGalleryUiDataMapper(ResourceManagerImpl(context)),
            coordinator,
        ).apply { onInit() }
        gallery.onCameraClick()
        // Without a shown side the camera path carries the whole-car side directly and is the only
        // navigation.
        assertEquals(ReviewGalleryPath.Camera(ReviewFlowCameraStartParams(simple)), navigated.single())
    }

    @Test
    fun `the damages sheet groups known damages by side, and a tap opens that damage in the gallery with all the sides`() {
        val paths = mutableListOf<ReviewDamagesPath>()
        // Collected data is returned as is and observeData emits nothing, so the sheet's items
        // come only from the start params.
        val collected = ReviewCollectedData("rent-7", emptyList(), emptyList(), emptyList())
        val sheet = ReviewDamagesDataViewModel(
            coordinator = object : Coordinator<ReviewDamagesPath> {
                override fun navigate(routingObject: ReviewDamagesPath) {
                    paths += routingObject
                }
            },
            reviewDamagesUiDataMapper = ReviewDamagesUiDataMapper(ResourceManagerImpl(context), ActionButtonStyleProvider(context)),
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            params = ReviewDamagesStartParams.Data(ReviewDamagesData(listOf(door, hood), listOf(scratch, dent, crack)), ReviewMode.ADD),
            reviewDataObserver = object : ReviewDataObserver {
                override fun observeData(): Flow<ReviewCollectedData> = emptyFlow()
                override fun getCollectedData(): ReviewCollectedData = collected
            },
            imagePreLoader = object : ImagePreLoader {
                // Image preloading does nothing here.
                override suspend fun preload(url: String) = Unit
                override fun preloadAll(urls: List<String>) = Unit
            },
            commonActionProcessor = RealScreenMappers(context).commonActionProcessor(object : ToastManager {
                override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
                override fun hide() = Unit
            }),
        )
        sheet.onInit()

        val items = sheet.viewState.value.uiItems
        // the door's two damages share a row, the hood's only one stands alone
        assertEquals(2, items.filterIsInstance<ReviewMultipleDamagesUiData>().single().damages.filterIsInstance<ReviewSingleDamageUiData>().size)
        // The hood's single damage is the only stand-alone row.
        val crackRow = items.filterIsInstance<ReviewSingleDamageUiData>().single()

        sheet.onItemClick(crackRow.clickData)
        // The tap causes exactly one navigation, to the gallery.
        val gallery = (paths.single() as ReviewDamagesPath.Gallery).params
        assertEquals(crack, gallery.initialData.damage)
        // The gallery gets every side, not only the hood, along with the sheet's mode.
        assertEquals(listOf(door, hood), gallery.sideCategories)
        assertEquals(ReviewMode.ADD, gallery.mode)
    }
}
