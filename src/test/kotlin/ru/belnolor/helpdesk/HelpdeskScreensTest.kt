/*
 * Drives HelpdeskCategoriesViewModel and HelpdeskWriteViewModel with real mappers and an in-memory
 * interactor. The interactor's failures counter makes its next calls throw. The view models get
 * Unconfined dispatchers, and the tests read state, commands and routes right after each call
 * without waiting. Navigation goes through a CoordinatorImpl, and subscribe collects every routed
 * path into routed on an Unconfined scope that is cancelled after each test. Each test subscribes
 * before it builds a view model.
 */
package ru.belnolor.helpdesk

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoEraser
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoObserver
import ru.belnolor.components.images.ImagePickerListener
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.helpdesk.data.analytics.HelpdeskEventsImpl
import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskSendTicketResult
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.domain.entity.HelpdeskTicket
import ru.belnolor.helpdesk.domain.interactor.HelpdeskCollectedDataPublisher
import ru.belnolor.helpdesk.domain.interactor.HelpdeskInteractor
import ru.belnolor.helpdesk.navigation.HelpdeskPath
import ru.belnolor.helpdesk.navigation.mapper.HelpdeskNavigationMapper
import ru.belnolor.helpdesk.presentation.categories.HelpdeskCategoriesViewModel
import ru.belnolor.helpdesk.presentation.categories.data.CategoryGroupUiData
import ru.belnolor.helpdesk.presentation.categories.data.CategorySubGroupUiData
import ru.belnolor.helpdesk.presentation.categories.mapper.HelpdeskCategoriesUiDataMapper
import ru.belnolor.helpdesk.presentation.write.HelpdeskWriteViewCommand
import ru.belnolor.helpdesk.presentation.write.HelpdeskWriteViewModel
import ru.belnolor.helpdesk.presentation.write.mapper.HelpdeskWriteAttachmentsUiDataMapper
import ru.belnolor.helpdesk.presentation.write.mapper.HelpdeskWriteUiDataMapper
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The help desk's jobs: pick a theme from the categories, then write and send the request. */
@RunWith(RobolectricTestRunner::class)
class HelpdeskScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(app)
    /**
     * Cancelled in tearDown, which ends the route collection started by subscribe.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val coordinator = CoordinatorImpl<HelpdeskPath>()
    private val routed = mutableListOf<HelpdeskPath>()
    private val tracked = mutableListOf<String>()

    private val groups = listOf(HelpdeskGroup("g1", "Оплата", listOf(HelpdeskTheme("g1", "t1", "Двойное списание"))))
    /**
     * Each load or send reads the counter, then decrements it, and throws while the value read was
     * positive. With failures = 1, the first call reads 1, leaves 0 and throws. The second reads
     * 0, leaves -1 and succeeds.
     */
    private var failures = 0
    private val tickets = mutableListOf<HelpdeskTicket>()
    /**
     * Photos the camera observer returns. A test adds one to check how attachments are collected.
     */
    private val cameraPhotos = mutableListOf<ru.belnolor.common.domain.entity.Photo>()

    /** The support service's answers (the server side is covered by HelpdeskServerTest). */
    private val interactor = object : HelpdeskInteractor {
        override suspend fun loadGroups(): List<HelpdeskGroup> {
            if (failures-- > 0) error("no connection")
            return groups
        }

        // The ticket is recorded before the failure check, so failed sends appear in tickets as
        // well.
        override suspend fun sendTicket(ticket: HelpdeskTicket): HelpdeskSendTicketResult {
            tickets += ticket
            if (failures-- > 0) error("no connection")
            return HelpdeskSendTicketResult("Заявка 42 принята")
        }
    }

    private val dispatchers = object : DispatchersProvider {
        override val default: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Unconfined
    }

    /**
     * Records only event names.
     */
    private val analytics = object : Analytics {
        override val name = "test"
        override fun track(event: AnalyticEvent) {
            tracked += event.name
        }
    }

    /**
     * The picker never emits files, so camera photos are the only attachments.
     */
    private val picker = object : PickerInteractor {
        override fun observeFiles(): Flow<File> = emptyFlow()
        override fun addFiles(files: List<File>) = Unit
        override fun addFile(file: File) = Unit
    }

    /**
     * The Write route expected after picking theme t1 of group g1, named after the theme.
     */
    private val send = HelpdeskWriteStartParams.Flow.Send(groupId = "g1", themeId = "t1", name = "Двойное списание")

    @After
    fun tearDown() {
        scope.cancel()
    }

    private fun subscribe() {
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
    }

    private fun categoriesViewModel() = HelpdeskCategoriesViewModel(
        helpdeskInteractor = interactor,
        uiItemsMapper = HelpdeskCategoriesUiDataMapper(resources, SpannableBuilder(app)),
        coordinator = coordinator,
        errorMapper = RealScreenMappers(app).errorUiMapper,
        navigationMapper = HelpdeskNavigationMapper(resources),
        analytics = analytics,
        helpdeskEvents = HelpdeskEventsImpl(),
        dispatchersProvider = dispatchers,
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    /**
     * Passing the same SavedStateHandle lets a test recreate the form on its saved state.
     */
    private fun writeViewModel(flow: HelpdeskWriteStartParams.Flow = send, saved: SavedStateHandle = SavedStateHandle()) = HelpdeskWriteViewModel(
        savedStateHandle = saved,
        params = HelpdeskWriteStartParams(flow),
        errorMapper = RealScreenMappers(app).errorUiMapper,
        coordinator = coordinator,
        pickerInteractor = picker,
        imagePickerListener = ImagePickerListener(app, dispatchers, picker),
        navigationMapper = HelpdeskNavigationMapper(resources),
        attachmentsUiDataMapper = HelpdeskWriteAttachmentsUiDataMapper(resources),
        helpdeskInteractor = interactor,
        analytics = analytics,
        helpdeskEvents = HelpdeskEventsImpl(),
        collectedDataPublisher = object : HelpdeskCollectedDataPublisher {
            // Throws if called, so a test fails if the write flow starts publishing collected
            // data.
            override fun publish(data: ru.belnolor.helpdesk_api.domain.entity.HelpdeskCollectedData) = error("not used")
        },
        uiDataMapper = HelpdeskWriteUiDataMapper(resources),
        cameraPhotoObserver = object : HelpdeskCameraPhotoObserver {
            // Returns a fresh copy on each call, so the view model never holds the test's list.
            override fun get() = cameraPhotos.toList()
        },
        cameraPhotoEraser = object : HelpdeskCameraPhotoEraser {
            override fun deletePhoto(photo: File) = Unit
            override fun clearAll() = Unit
        },
        dispatchersProvider = dispatchers,
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    @Test
    fun `the categories load from the server, a group opens and its theme starts a request`() {
        subscribe()
        val viewModel = categoriesViewModel()
        viewModel.onInit()

        // Read straight after onInit: with Unconfined dispatchers the load has already finished.
        val state = viewModel.stateLiveData.value!!
        assertFalse(state.loading)
        val group = state.uiItems.filterIsInstance<CategoryGroupUiData>().single()
        assertEquals("Оплата", group.title)
        // Groups start collapsed, so there are no theme rows yet.
        assertTrue(state.uiItems.none { it is CategorySubGroupUiData })

        // Toggling expands the group, and its theme appears as a sub group row.
        viewModel.toggleGroup(group.payload)
        val theme = viewModel.stateLiveData.value!!.uiItems.filterIsInstance<CategorySubGroupUiData>().single()
        viewModel.onThemeSelected(theme.payload)

        // The theme routes to Write with the flow built from the group id, the theme id and the
        // theme title, added to the stack.
        assertEquals(
            listOf(HelpdeskPath.Write(HelpdeskWriteStartParams(send), addToStack = true)),
            routed,
        )
    }

    @Test
    fun `a failed categories load offers a retry, and cancel leaves the help desk`() {
        // Only the first loadGroups throws.
        failures = 1
        subscribe()
        val viewModel = categoriesViewModel()
        viewModel.onInit()

        // The failed load leaves no rows and posts ShowError.
        val error = viewModel.commandEvent.value as ru.belnolor.helpdesk.presentation.categories.HelpdeskCategoriesViewCommand.ShowError
        assertTrue(viewModel.stateLiveData.value!!.uiItems.isEmpty())

        // The retry load reads 0, so it succeeds and brings back the one group.
        error.onActionClick("retry")
        assertEquals(1, viewModel.stateLiveData.value!!.uiItems.filterIsInstance<CategoryGroupUiData>().size)

        // Retry routed nothing, so Exit from cancel is the only route.
        error.onActionClick("cancel")
        assertEquals(listOf<HelpdeskPath>(HelpdeskPath.Exit), routed)
    }

    @Test
    fun `a request is sent only with text, then the success screen shows the server's answer`() {
        subscribe()
        val viewModel = writeViewModel()
        viewModel.onInit()

        // The form opens with the theme name from the params, and send is unavailable before any
        // text is entered.
        val start = viewModel.stateLiveData.value!!
        assertEquals("Двойное списание", start.name)
        assertFalse(start.sendAvailable)
        // Whitespace-only text does not enable sending.
        viewModel.onInputChanged("   ")
        assertFalse(viewModel.stateLiveData.value!!.sendAvailable)
        viewModel.onInputChanged("Списали дважды")
        assertTrue(viewModel.stateLiveData.value!!.sendAvailable)

        viewModel.onSendClicked("Списали дважды")

        // One ticket with t1, g1, the theme name and the typed text, and no attachments.
        assertEquals(listOf(HelpdeskTicket("t1", "g1", "Двойное списание", "Списали дважды", emptyList())), tickets)
        assertEquals(
            listOf<HelpdeskPath>(HelpdeskPath.Success(ru.belnolor.helpdesk.presentation.success.HelpdeskSuccessStartParams("Заявка 42 принята"))),
            routed,
        )
        // Loading ends once the success route is sent.
        assertFalse(viewModel.stateLiveData.value!!.loading)
    }

    @Test
    fun `a failed send keeps the form and its retry sends the same text again`() {
        failures = 1
        subscribe()
        val viewModel = writeViewModel()
        viewModel.onInit()

        // The first send throws.
        viewModel.onSendClicked("Не открывается машина")

        val error = viewModel.commandEvent.value as HelpdeskWriteViewCommand.ShowError
        // A failed send routes nothing and ends loading.
        assertTrue(routed.isEmpty())
        assertFalse(viewModel.stateLiveData.value!!.loading)

        error.onActionClick("retry")

        // Both attempts are recorded with the same text, because a ticket is added before the
        // failure check.
        assertEquals(listOf("Не открывается машина", "Не открывается машина"), tickets.map { it.message })
        assertTrue(routed.single() is HelpdeskPath.Success)
    }

    @Test
    fun `each photo goes once with the request, however often the form resumes or is recreated`() {
        subscribe()
        // A real temporary file, given to the view model as a helpdesk camera photo.
        val photo = File.createTempFile("scratch", ".jpg")
        cameraPhotos += ru.belnolor.common.domain.entity.Photo("helpdesk", photo)
        val saved = SavedStateHandle()
        // onInit and two resumes: each resume reads the camera photos again.
        writeViewModel(saved = saved).apply {
            onInit()
            onResume(owner)
            onResume(owner)
        }

        // Built on the same SavedStateHandle as the first form.
        val recreated = writeViewModel(saved = saved)
        recreated.onInit()
        recreated.onResume(owner)
        recreated.onSendClicked("Царапина на двери")

        // Despite three resumes over two instances, the single ticket carries the photo exactly
        // once.
        assertEquals(listOf(photo), tickets.single().attachments)
    }

    @Test
    fun `the photo sheet opens the camera with the free slots or the gallery picker`() {
        subscribe()
        val viewModel = writeViewModel()
        viewModel.onInit()

        viewModel.showPhotoSourceDialog()
        val dialog = viewModel.commandEvent.value as HelpdeskWriteViewCommand.ShowDialog
        // Cancel routes nothing, so the three clicks give two routes.
        dialog.clickAction(ClickData("make_photo"))
        dialog.clickAction(ClickData("select_photo"))
        dialog.clickAction(ClickData("cancel"))

        assertEquals(2, routed.size)
        // With no attachments yet, the camera is opened with 10 free photo slots.
        assertEquals(10, (routed[0] as HelpdeskPath.MakePhoto).params.maxPhotosCount)
        assertEquals("image/*", (routed[1] as HelpdeskPath.PickImage).params.mimeType)
    }

    /**
     * A registry made with createUnsafe, used only as the owner passed to onResume.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }
}
