/*
 * Drives ReviewViewModel directly, with no fragment. It is wired to real mappers, a real
 * ReviewDataCollector backed by SharedPreferences, and hand-written fakes for everything else. The
 * fakes record what the view model does in plain lists the tests assert on: rent mutations, rent
 * ends, navigation paths, toasts, view commands and saved photo files. A test calls openSheet,
 * waits with waitUntil until the first load has landed in the view state, and publishes damages
 * with a chosen photo status into the collector. It then calls the sheet's handlers and checks the
 * lists.
 */
package ru.belnolor.review

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.BleLocalErrorFactory
import ru.belnolor.camera.data.mapper.CameraPhotoMapperImpl
import ru.belnolor.camera.data.repo.CameraCacheRepoImpl
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.domain.interactor.title_information.CameraTitleInformationHolder
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.common.data.mapper.HtmlBuilder
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.compose.chip.group.scrollable.ChipsGroupComposeUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.gallery.domain.entity.GalleryAction
import ru.belnolor.gallery.domain.interactor.GalleryActionsObserver
import ru.belnolor.kyc.domain.entity.KycAction
import ru.belnolor.kyc.domain.entity.KycState
import ru.belnolor.kyc.domain.interactor.KycActionObserver
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.inner.RentPhotoCount
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.review.data.analytics.AnalyticsSender
import ru.belnolor.review.data.analytics.ReviewEventsImpl
import ru.belnolor.review.data.interactor.ReviewDataCollector
import ru.belnolor.review.data.interactor.ReviewDataEraserImpl
import ru.belnolor.review.data.interactor.ReviewRideStatusVerifier
import ru.belnolor.review.data.mapper.ReviewCategoryMapper
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewDataMapper
import ru.belnolor.review.data.mapper.ReviewKnownDamagesMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.data.mapper.ReviewProblemMapper
import ru.belnolor.review.data.mapper.ReviewSidesMapper
import ru.belnolor.review.data.repo.ReviewCacheRepoImpl
import ru.belnolor.review.domain.analytics.ReviewEventParamsProvider
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewData
import ru.belnolor.review.domain.entity.ReviewDataCombiner
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.interactor.ReviewCancelRideObserver
import ru.belnolor.review.domain.interactor.ReviewInteractor
import ru.belnolor.review.navigation.ReviewPath
import ru.belnolor.review.navigation.params.ReviewStartParams
import ru.belnolor.review.presentation.review.ReviewViewCommand
import ru.belnolor.review.presentation.review.ReviewViewModel
import ru.belnolor.review.presentation.review.data.ReviewHeadUiData
import ru.belnolor.review.presentation.review.data.ReviewListPhotoDamagesUiData
import ru.belnolor.review.presentation.review.data.ReviewPhotoDamageUiData
import ru.belnolor.review.presentation.review.mapper.ReviewDialogsUiDataMapper
import ru.belnolor.review.presentation.review.mapper.ReviewProblemsUiDataMapper
import ru.belnolor.review.presentation.review.mapper.ReviewToastFactory
import ru.belnolor.review.presentation.review.mapper.ReviewUiDataMapper
import ru.belnolor.review_problems.navigation.ReviewProblemClickHandler
import ru.belnolor.review_ui.presentation.mapper.ReviewDamageUploadDialogsMapper
import ru.belnolor.review_ui.presentation.mapper.ReviewStartUiDataMapper
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.settings.domain.interactor.settings.SavingPhotoToGallerySettingsInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.torch_api.domain.manager.TorchManager
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager

/** The inspection sheet: the loaded inspection, starting the ride, waiting for photo uploads, skipping a failed one, cancelling, a failed load. */
@RunWith(RobolectricTestRunner::class)
class ReviewSheetTest {

    /**
     * The Robolectric application. Its SharedPreferences back both the review cache and the camera
     * cache.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    private val mappers = RealScreenMappers(app)
    private val styles = ActionButtonStyleProvider(app)

    /**
     * A rent in the Review state whose id "rent-7" matches the id that openSheet publishes into
     * the collector.
     */
    private val rent = Rent(
        id = "rent-7",
        car = null,
        state = RentState.Review(RentPhotoCount(0, 4), false, true, RentHeader("Inspection", "Look around the car", null, null)),
        refuel = null,
        destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""),
        isShowingOtherCarsAllowed = false,
        paymentInfo = null,
    )
    /**
     * One category with one photo problem, "scratch". The chips assertions expect exactly this id.
     */
    private val door = ReviewCategory("door", "Door", listOf(ReviewProblem("scratch", "Scratch", ReviewProblem.Type.Photo)))
    /**
     * This is a var so that skipFailedUpload can turn on allowPartialPhotos before opening the
     * sheet. The fake interactor returns whatever this holds at the moment each load runs.
     */
    private var data = ReviewData(false, ReviewData.Sides("", emptyMap()), listOf(door), "", emptyList(), "root", 4)

    /**
     * A single collector instance is handed to the view model as data observer, data publisher,
     * ride status verifier source and eraser source. This is how damages that a test publishes
     * here reach the sheet's state.
     */
    private val review = ReviewDataCollector(
        ReviewCacheRepoImpl(
            app.getSharedPreferences("review", Context.MODE_PRIVATE),
            gson,
            ReviewNewDamageMapper(CameraPhotoMapperImpl()),
            ReviewCommentMapper(),
            ReviewCheckDamageMapper(),
        ),
        CameraCacheRepoImpl(app.getSharedPreferences("camera", Context.MODE_PRIVATE), gson, CameraPhotoMapperImpl()),
    )
    /**
     * An uploader that does nothing. A photo's status changes only when a test publishes a damage
     * carrying that status.
     */
    private val uploader = object : CameraUploader {
        override fun start() = Unit
        override fun stop() = Unit
        override fun pause() = Unit
        override fun resume() = Unit
        override fun clear() = Unit
        override fun addPhotos(photos: List<Photo>) = Unit
        override fun removePhotos(photos: List<Photo>) = Unit
    }

    /**
     * Each call to uploadDamages throws while this is above zero, decrementing it after the check.
     * With 1, the first call sees 1 and throws, and the second sees 0 and returns. Later calls
     * keep driving it below zero, which never throws.
     */
    private var loadFailures = 0
    /**
     * Counts every call to uploadDamages, including the ones that throw.
     */
    private var loads = 0
    private val mutations = mutableListOf<RentMutateOrder>()
    private val ends = mutableListOf<RentEndOrder>()
    /**
     * In these tests uploadDamages is the sheet's load: the failed-load test expects one call on
     * init and one more on retry. Mutations and ends are only recorded.
     */
    private val interactor = object : ReviewInteractor {
        override suspend fun handleRentMutation(order: RentMutateOrder) {
            mutations += order
        }
        override suspend fun loadReviewData() = Unit
        override suspend fun uploadDamages(): ReviewDataCombiner {
            loads++
            if (loadFailures-- > 0) throw IOException("no network")
            return ReviewDataCombiner(data, rent)
        }
        override suspend fun endRentReview(order: RentEndOrder) {
            ends += order
        }
    }
    /**
     * Each ReviewPath the view model navigates to through the fake coordinator.
     */
    private val navigated = mutableListOf<ReviewPath>()
    /**
     * Toasts handed to the fake ToastManager. The auto-dismiss delay is ignored.
     */
    private val toasts = mutableListOf<ToastUiData>()
    private val toastManager = object : ToastManager {
        override fun show(uiData: ToastUiData, autoDismissDelay: Long) {
            toasts += uiData
        }
        override fun hide() = Unit
    }
    /**
     * Filled by the observer that openSheet attaches to commandLiveEvent, in the order the
     * commands arrive.
     */
    private val commands = mutableListOf<ReviewViewCommand>()
    /**
     * Read on every isSavePhotoToGallery call, so setting it before openSheet is enough.
     */
    private var saveToGallery = false
    /**
     * Files the fake CameraPhotoSaver was asked to save. Nothing is written to disk.
     */
    private val saved = mutableListOf<File>()
    private val bluetooth = DeliBluetoothHelper(app, PermissionsChecker(app, ActivityManager(app)))
    private val noAnalytics = object : Analytics {
        override val name = "test"
        override fun track(event: AnalyticEvent) = Unit
    }
    /**
     * Returns null for every problem DTO.
     */
    private val problemMapper = object : ReviewProblemMapper {
        override fun toProblem(dto: ru.belnolor.review.data.dto.ReviewProblemDto, isFromSuggestions: Boolean) = null
    }

    /**
     * Builds the view model with every dependency, attaches observers, and calls onInit, which
     * starts the first load. Because the command observer is attached before onInit, commands sent
     * during the load are caught as well.
     */
    private fun openSheet(): ReviewViewModel {
        // the collected data already belongs to this rent, so it is kept
        review.publishRent("rent-7")
        val resources = mappers.resources
        val viewModel = ReviewViewModel(
            params = ReviewStartParams("Polo", "A123BC", animated = false, fromBookedState = false),
            rentObserver = object : RentObserver {
                // A state flow that always holds the same rent, so the rent never changes during a
                // test.
                override val rentFlow: Flow<Rent?> = MutableStateFlow(rent)
                override suspend fun fetchCurrentRent(): Rent = rent
                override fun getCurrentRent(): Rent = rent
                override fun isRentActive(): Boolean = true
                override fun getLastRent(): Rent = rent
            },
            uiDataMapper = ReviewUiDataMapper(
                resources,
                ReviewProblemsUiDataMapper(resources, object : ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser { override fun parse(link: String) = null }, styles),
                HtmlBuilder(),
                ReviewStartUiDataMapper(),
                styles,
            ),
            dataMapper = ReviewDataMapper(ReviewCategoryMapper(problemMapper), ReviewSidesMapper(ReviewCategoryMapper(problemMapper)), ReviewKnownDamagesMapper()),
            dialogsMapper = ReviewDialogsUiDataMapper(CommonDialogsUiMapper(resources, styles, SpannableBuilder(app))),
            damageUploadDialogsMapper = ReviewDamageUploadDialogsMapper(resources, styles),
            coordinator = object : Coordinator<ReviewPath> {
                // Records the path instead of opening a screen. The gallery assertions read it
                // from here.
                override fun navigate(routingObject: ReviewPath) {
                    navigated += routingObject
                }
            },
            reviewInteractor = interactor,
            inAppStoriesInteractor = object : StoriesInteractor {
                override suspend fun fetchStories() = Unit
                override fun showStories(tags: List<String>, placeholders: Map<String, String>) = Unit
                override fun clearStories() = Unit
            },
            reviewDataObserver = review,
            reviewCancelRideObserver = object : ReviewCancelRideObserver {
                override fun observeCancelRide(): Flow<Unit> = emptyFlow()
            },
            problemClickHandler = object : ReviewProblemClickHandler {
                override fun updateProblem(problem: ReviewProblem) = Unit
                override fun openProblem(problem: ReviewProblem) = Unit
                override fun saveComment(problem: ReviewProblem?, input: String) = Unit
            },
            reviewRideStatusVerifier = ReviewRideStatusVerifier(review),
            cameraUploader = uploader,
            kycActionObserver = object : KycActionObserver {
                override fun actions(): Flow<KycAction> = emptyFlow()
                override fun states(): Flow<KycState> = emptyFlow()
            },
            savingPhotoToGallerySettingsInteractor = object : SavingPhotoToGallerySettingsInteractor {
                override fun setSavePhotoToGallery(shouldSave: Boolean) = Unit
                // Reads the test's flag at call time.
                override fun isSavePhotoToGallery(): Boolean = saveToGallery
            },
            cameraPhotoSaver = object : CameraPhotoSaver {
                // Only records the file, so the gallery test can compare paths.
                override fun savePhoto(photo: File) {
                    saved += photo
                }
            },
            reviewDataEraser = ReviewDataEraserImpl(uploader, review),
            reviewDataPublisher = review,
            errorMapper = mappers.errorUiMapper,
            imagePreLoader = object : ru.belnolor.belnolor_core.domain.interactor.ImagePreLoader {
                override suspend fun preload(url: String) = Unit
                override fun preloadAll(urls: List<String>) = Unit
            },
            analyticsSender = AnalyticsSender(noAnalytics, ReviewEventsImpl(object : ReviewEventParamsProvider {
                override val params: Map<String, Any> = emptyMap()
            })),
            resourceManager = resources,
            torchManager = object : TorchManager {
                override fun observeState(): Flow<Boolean> = flowOf(false)
                override fun turnOn() = Unit
                override fun turnOff() = Unit
                override fun isOn(): Boolean = false
                override fun toggle() = Unit
            },
            permissionsChecker = PermissionsChecker(app, ActivityManager(app)),
            isUserB2bStatusInteractor = object : IsUserB2bStatusInteractor {
                override fun isUserB2b(): Boolean = false
            },
            commonActionProcessor = mappers.commonActionProcessor(toastManager),
            dispatchersProvider = DispatchersProviderImpl(),
            galleryActionsObserver = object : GalleryActionsObserver {
                override fun observeActions(): Flow<GalleryAction> = emptyFlow()
            },
            bleInteractionManager = BleInteractionManager(
                app, bluetooth, BleLocalErrorFactory(resources),
                object : AppStateManager {
                    // The app state is always Foreground, in both the current value and the flow.
                    override val currentState: AppState = AppState.Foreground
                    override val stateFlow = MutableStateFlow<AppState>(AppState.Foreground)
                },
                DispatchersProviderImpl(),
            ),
            cameraInformationPublisher = CameraTitleInformationHolder(),
            toastManager = toastManager,
            toastFactory = ReviewToastFactory(resources),
            deeplinkRouter = object : DeeplinkRouter {
                override fun navigate(deeplink: DeliDeeplink) = Unit
                override fun navigateByLink(deeplink: String) = Unit
            },
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        )
        // Every command is appended to the list.
        viewModel.commandLiveEvent.observeForever { commands += it }
        // These empty observers keep the state LiveData active, as a screen would.
        viewModel.viewStateLiveData.observeForever { }
        viewModel.rentViewStateLiveData.observeForever { }
        // The first load starts here. Tests wait on loaded() before acting on the sheet.
        viewModel.onInit()
        return viewModel
    }

    /**
     * Polls for up to five seconds. Each pass idles the main looper, running whatever the view
     * model posted to it, then sleeps 10 ms so work on other threads can advance. The final assert
     * checks the condition once more, so a timeout fails with a message instead of passing
     * silently.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the sheet did not get there in time", condition())
    }

    /**
     * A null view state counts as not loaded. Only an existing state whose loading is false counts
     * as loaded.
     */
    private fun ReviewViewModel.loaded() = viewStateLiveData.value?.loading == false

    /**
     * A damage on problem "scratch" whose photo file is /photos/1.jpg. Tests vary only the photo
     * status.
     */
    private fun damage(status: Photo.Status) =
        ReviewNewDamage("scratch", "Scratch", false, 3L, Photo("scratch", File("/photos/1.jpg"), status = status))

    @Test
    fun `the loaded inspection lists the car, the user's photos and the sides' problems, and starting the ride sends it and folds the sheet`() {
        // Every photo in this test is done, so nothing should hold the ride back.
        val sheet = openSheet()
        waitUntil { sheet.loaded() }
        // A photo whose upload has finished.
        review.publishNewDamage(damage(Photo.Status.Done("photo-1")))
        // Publishing reaches the view state asynchronously, so the test waits until the photo list
        // is no longer empty.
        waitUntil { sheet.viewStateLiveData.value!!.reviewUiData.filterIsInstance<ReviewListPhotoDamagesUiData>().single().photoDamages.isNotEmpty() }

        val items = sheet.viewStateLiveData.value!!.reviewUiData
        assertEquals("Polo", items.filterIsInstance<ReviewHeadUiData>().single().carModel)
        // single() requires exactly one photo. Its imageUrl is the file's path.
        val photo = items.filterIsInstance<ReviewListPhotoDamagesUiData>().single().photoDamages.single() as ReviewPhotoDamageUiData
        assertEquals("/photos/1.jpg", photo.imageUrl)
        // The chip ids come from the door category's only problem.
        assertEquals(listOf("scratch"), items.filterIsInstance<ChipsGroupComposeUiData>().single().items.map { it.id })
        assertTrue(sheet.viewStateLiveData.value!!.actionsUiData.isStartRideBtnEnabled)

        // a tap on the photo opens the user's photos with delete and back
        sheet.onActionClick(photo.itemClickData)
        // There must be exactly one gallery navigation, carrying the single photo.
        val gallery = navigated.filterIsInstance<ReviewPath.GalleryPreviews>().single().params
        assertEquals(listOf("/photos/1.jpg"), gallery.photosData.map { it.imageUrl })
        assertEquals(2, gallery.actions.size)

        // onRetryRequested is the ride start here. With all photos done it sends the first
        // mutation and collapses the sheet.
        sheet.onRetryRequested()
        waitUntil { commands.contains(ReviewViewCommand.CollapseSheet) }
        // Exactly one mutation is expected, and it is the first stage.
        assertEquals(listOf(RentMutateOrder.MUTATOR_FIRST), mutations)
    }

    @Test
    fun `a photo still uploading holds the ride back behind a progress dialog until it is done`() {
        // A photo still uploading when the ride starts should hold the start back.
        val sheet = openSheet()
        waitUntil { sheet.loaded() }
        // The photo is still uploading.
        review.publishNewDamage(damage(Photo.Status.Uploading))
        // Idles the looper so the view model sees the uploading photo before the ride is started.
        shadowOf(Looper.getMainLooper()).idle()

        // With a photo still uploading, starting shows a dialog and sends nothing yet.
        sheet.onRetryRequested()
        assertTrue(commands.any { it is ReviewViewCommand.ShowDialog })
        assertEquals(emptyList<RentMutateOrder>(), mutations)

        // publishDamages replaces the whole list. The only photo is now done, which lets the held
        // start go through.
        review.publishDamages(listOf(damage(Photo.Status.Done("photo-1"))))
        // The mutation arrives once the upload has finished, and the dialog is hidden.
        waitUntil { mutations.isNotEmpty() }
        assertTrue(commands.contains(ReviewViewCommand.HideDialog))
        // Without the fragment nothing dismisses the dialog (onDialogsResetFlag), so a later emission may start again.
        assertEquals(RentMutateOrder.MUTATOR_FIRST, mutations.first())
    }

    /**
     * Shared setup for both skip tests. It opens the sheet with a failed photo, starts the ride,
     * and accepts the dialog that this shows.
     */
    private fun skipFailedUpload() {
        // This must happen before openSheet, because the fake load returns data as it is when the
        // load runs.
        data = data.copy(allowPartialPhotos = true)
        val sheet = openSheet()
        waitUntil { sheet.loaded() }
        // The photo's upload has failed.
        review.publishNewDamage(damage(Photo.Status.Error))
        shadowOf(Looper.getMainLooper()).idle()
        sheet.onRetryRequested()
        // Exactly one ShowDialog must have been sent. Clicking "accept" chooses to go on without
        // the failed photo.
        commands.filterIsInstance<ReviewViewCommand.ShowDialog>().single().clickAction(ClickData(id = "accept"))
    }

    @Test
    fun `skipping a failed photo upload starts the ride without asking for storage when photos are not saved to the gallery`() {
        skipFailedUpload()
        // The ride still starts without the failed photo.
        waitUntil { mutations.isNotEmpty() }
        // Gallery saving is off, so no storage permission is requested.
        assertTrue(commands.none { it is ReviewViewCommand.RequestPermission })
    }

    @Test
    fun `skipping a failed photo upload with saving to the gallery on saves the user's photos and starts the ride`() {
        // storage needs no permission on this Android version, so it counts as held
        saveToGallery = true
        // The shared skip setup runs with gallery saving on.
        skipFailedUpload()
        // The ride still starts once the failed photo has been skipped.
        waitUntil { mutations.isNotEmpty() }
        // The failed photo's file reaches the fake saver before the ride starts.
        assertEquals(listOf(File("/photos/1.jpg")), saved)
    }

    @Test
    fun `cancelling asks first, and accepting ends the rent and says so`() {
        // Cancelling should first ask the user; only accepting ends the rent.
        val sheet = openSheet()
        waitUntil { sheet.loaded() }

        // The title info tap opens the cancel question as a titled dialog.
        sheet.onTitleInfoClicked()
        val question = commands.filterIsInstance<ReviewViewCommand.ShowTitledDialog>().single()
        // Choosing "cancel" ends nothing.
        question.clickAction(ClickData(id = "cancel"))
        assertEquals(emptyList<RentEndOrder>(), ends)

        // Choosing "accept" ends the first stage with a null argument and shows a toast. The toast
        // is produced asynchronously, so the test waits for it.
        question.clickAction(ClickData(id = "accept"))
        waitUntil { toasts.isNotEmpty() }
        assertEquals(listOf(RentEndOrder.EndFirst(null)), ends)
        // The title text comes from ReviewToastFactory through the app's resources.
        assertEquals("The rent is cancelled", toasts.single().title)
    }

    @Test
    fun `a failed load shows an error whose retry loads again`() {
        // Only the first load throws.
        loadFailures = 1
        // The first load will fail, so the sheet should show an error.
        val sheet = openSheet()
        // The failed load sends ShowError, and the view state stays not loaded.
        waitUntil { commands.any { it is ReviewViewCommand.ShowError } }
        assertEquals(false, sheet.loaded())

        // The error's "retry" action runs the load again.
        commands.filterIsInstance<ReviewViewCommand.ShowError>().single().onActionClick("retry")
        // The second load succeeds, so the sheet becomes loaded.
        waitUntil { sheet.loaded() }
        // Two loads: the first threw and the retry returned the data.
        assertEquals(2, loads)
        // The door chips show that the retried load's data reached the view state.
        assertTrue(sheet.viewStateLiveData.value!!.reviewUiData.any { it is ChipsGroupComposeUiData })
    }
}
