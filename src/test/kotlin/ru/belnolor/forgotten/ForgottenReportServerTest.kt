/*
 * Builds ForgottenViewModel by hand with real mappers, a Retrofit ForgottenApi pointed at a
 * MockWebServer, and in-test objects that record navigation, toasts, sheet commands and send
 * results. openReport wires everything, subscribes two collectors on the main thread and then
 * calls onInit. waitUntil idles the main looper until a condition holds, and fails the test after
 * five seconds. The tests push camera photos and clicks into the view model and read its stateFlow
 * to find the send button and the attached photo count.
 */
package ru.belnolor.forgotten

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.camera_forgotten.data.interactor.ForgottenCameraPhotoStateHolder
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoEraser
import ru.belnolor.common.data.dto.ForgottenItemDto
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.images.ImagePickerListener
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.components.text_area.data.TextAreaInteraction
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.forgotten.data.api.ForgottenApi
import ru.belnolor.forgotten.data.interactor.ForgottenInteractor
import ru.belnolor.forgotten.data.interactor.ForgottenSendResultInteractor
import ru.belnolor.forgotten.data.mapper.ForgottenDtoMapper
import ru.belnolor.forgotten.domain.entity.ForgottenSendResult
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.forgotten.navigation.ForgottenSource
import ru.belnolor.forgotten.navigation.ForgottenStartParams
import ru.belnolor.forgotten.navigation.params.ForgottenAttachmentsStartParams
import ru.belnolor.forgotten.presentation.ForgottenViewModel
import ru.belnolor.forgotten.presentation.mapper.ForgottenPayloadMapper
import ru.belnolor.forgotten.presentation.mapper.ForgottenUiDataMapper
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ru.belnolor.design_system.components.photo_preview_group.delegate.PhotoPreviewGroupUiData
import ru.belnolor.design_system.data.text.ComponentText

/** The forgotten-things report of a finished trip, against a support service on this machine. */
@RunWith(RobolectricTestRunner::class)
class ForgottenReportServerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server starts at construction so server.url("/") resolves for the api below; tearDown
     * shuts it down after each test.
     */
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ForgottenApi::class.java)
    private val mappers = RealScreenMappers(context)
    /**
     * The same uiDataMapper is shared by the view model and the tests, which take the send and
     * input ids from it.
     */
    private val uiDataMapper = ForgottenUiDataMapper(mappers.resources, TextAreaUiDataMapper(context))
    /**
     * Publishing here feeds camera photos into the view model, which is how photos get attached in
     * these tests.
     */
    private val cameraPhotos = ForgottenCameraPhotoStateHolder(MutableStateFlow(emptyList()))
    /**
     * A buffer of eight lets send results be emitted without suspending; the collector in
     * openReport copies them into sent.
     */
    private val results = ForgottenSendResultInteractor(MutableSharedFlow(extraBufferCapacity = 8))
    private val sent = mutableListOf<ForgottenSendResult>()
    private val paths = mutableListOf<ForgottenPath>()
    private val toasts = mutableListOf<ToastUiData>()
    private val commands = mutableListOf<DeliSheetViewCommand>()

    @After
    fun tearDown() = server.shutdown()

    /**
     * maxPhotos is passed into the DTO, and sent = false opens the report form itself.
     */
    private fun openReport(maxPhotos: Int = 3): ForgottenViewModel {
        val dto = ForgottenItemDto(
            title = "Forgot something?",
            sent = false,
            tabs = listOf(ForgottenItemDto.TabDto("my", "My things"), ForgottenItemDto.TabDto("other", "Someone else's")),
            defaultTab = "my",
            maxLength = 300,
            maxPhotos = maxPhotos,
        )
        val serializer = GsonFieldSerializer(Gson())
        // Each shown toast is recorded and the delay is ignored; hide does nothing.
        val toastManager = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) {
                toasts += uiData
            }
            override fun hide() = Unit
        }
        // The picker offers no files and ignores additions.
        val picker = object : PickerInteractor {
            override fun observeFiles() = emptyFlow<File>()
            override fun addFiles(files: List<File>) = Unit
            override fun addFile(file: File) = Unit
        }
        val viewModel = ForgottenViewModel(
            runner = CoroutineRunner(DispatchersProviderImpl()),
            startParams = ForgottenStartParams(ForgottenSource.Trip("r-1"), serializer.serialize(dto)),
            payloadMapper = ForgottenPayloadMapper(ForgottenDtoMapper(), serializer),
            uiDataMapper = uiDataMapper,
            textAreaPayloadManager = TextAreaPayloadManager(SavedStateHandle()),
            coordinator = object : Coordinator<ForgottenPath> {
                // Each navigation target is recorded in order.
                override fun navigate(routingObject: ForgottenPath) {
                    paths += routingObject
                }
            },
            pickerInteractor = picker,
            imagePickerListener = ImagePickerListener(context, DispatchersProviderImpl(), picker),
            cameraPhotoObserver = cameraPhotos,
            cameraPhotoEraser = object : ForgottenCameraPhotoEraser {
                override fun erasePhoto(file: File) = Unit
                override fun eraseAll() = Unit
            },
            interactor = ForgottenInteractor(api),
            dispatchersProvider = DispatchersProviderImpl(),
            errorUiMapper = mappers.errorUiMapper,
            sendResultPublisher = results,
            actionProcessor = mappers.commonActionProcessor(toastManager),
            toastManager = toastManager,
        )
        // Launching on Main.immediate from the main thread subscribes the collectors at once,
        // before onInit runs, so no command or result emitted during init is missed.
        MainScope().launch(Dispatchers.Main.immediate) { viewModel.commandFlow.collect { commands += it } }
        MainScope().launch(Dispatchers.Main.immediate) { results.results.collect { sent += it } }
        // onInit is called last, after all collectors are in place.
        viewModel.onInit()
        return viewModel
    }

    private fun waitUntil(condition: () -> Boolean) {
        // The loop polls every 10 ms, running all due main-looper tasks each time, for up to five
        // seconds.
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Unlike a bare loop, this fails the test with a message if the condition never held.
        assertTrue("the screen did not get there in time", condition())
    }

    /**
     * The casts expect exactly one action button holding a primary button, and fail the test
     * otherwise.
     */
    private fun ForgottenViewModel.sendButton() =
        (stateFlow.value.buttonsUiData.single() as ActionButtonWidgetUiData).buttonData as PrimaryButtonUiData

    /**
     * Returns 0 when there is no photo preview group, or the group has no photos.
     */
    private fun attachedCount(viewModel: ForgottenViewModel) = viewModel.stateFlow.value.contentUiData
        .filterIsInstance<PhotoPreviewGroupUiData>().singleOrNull()?.photoPreviewGroupData?.photos?.size ?: 0

    /**
     * The file is written in the cache dir so it exists on disk. Its name becomes the attachment's
     * filename in the multipart body.
     */
    private fun photo(name: String) = Photo("forgotten", File(context.cacheDir, name).apply { writeText("jpeg") })

    @Test
    fun `a camera photo enables sending, and the report goes out as a form for the chosen tab`() {
        val viewModel = openReport()
        // Nothing typed and no photo: the report cannot be sent yet.
        assertEquals(false, (viewModel.sendButton().primaryButtonData as PrimaryButtonData.Content).enabled)

        // A photo alone, with no text typed, is enough to enable the send button.
        cameraPhotos.publish(listOf(photo("bag.jpg")))
        waitUntil { (viewModel.sendButton().primaryButtonData as? PrimaryButtonData.Content)?.enabled == true }

        // The user switches to "someone else's things" before sending.
        viewModel.onItemClick(ClickData(payload = TabData(id = "other", text = ComponentText("x"))))
        // The response is queued just before the send, which is the only request in this test.
        server.enqueue(MockResponse().setBody("{}"))
        // The send click is addressed by the mapper's send id.
        viewModel.onItemClick(ClickData(id = uiDataMapper.getSendId()))
        waitUntil { commands.contains(DeliSheetViewCommand.Close) }

        // takeRequest without a timeout is safe here because Close has already been seen, so the
        // request is already recorded.
        val body = server.takeRequest().body.readUtf8()
        assertTrue(body.contains("name=\"rentId\"") && body.contains("r-1"))
        // This matches the part named type: its header line, one further header line, a blank CRLF
        // line, then the value other. The value is the tab picked above.
        assertTrue(Regex("name=\"type\"[^\n]*\n[^\n]*\n\r\nother\r\n").containsMatchIn(body))
        assertTrue(Regex("name=\"source\"[^\n]*\n[^\n]*\n\r\nhistory\r\n").containsMatchIn(body))
        // The first attachment is indexed 0 and keeps the photo's file name.
        assertTrue(body.contains("name=\"attachments[0]\"; filename=\"bag.jpg\""))
        // Exactly one Success was published for the successful send.
        assertEquals(listOf(ForgottenSendResult.Success), sent)
        // The other-drivers toast, not the my-things one.
        assertEquals(mappers.resources.getString(R.string.q), toasts.single().title)
    }

    @Test
    fun `a failed sending unlocks the sheet and its retry sends the report again`() {
        val viewModel = openReport()
        cameraPhotos.publish(listOf(photo("keys.jpg")))
        waitUntil { (viewModel.sendButton().primaryButtonData as? PrimaryButtonData.Content)?.enabled == true }
        // The first send gets a 500 and the retry gets an empty object, in queue order.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("{}"))

        viewModel.onItemClick(ClickData(id = uiDataMapper.getSendId()))
        // A failed send is shown as a ShowError command rather than closing the sheet.
        waitUntil { commands.any { it is DeliSheetViewCommand.ShowError } }
        // The failure is also published as Failure.
        assertEquals(listOf(ForgottenSendResult.Failure), sent)
        // Content is unlocked again after the failure, so the report can still be edited.
        assertEquals(false, viewModel.isContentLocked())

        (commands.last { it is DeliSheetViewCommand.ShowError } as DeliSheetViewCommand.ShowError).onActionClick("retry")
        waitUntil { commands.contains(DeliSheetViewCommand.Close) }
        // The retry made the second request.
        assertEquals(2, server.requestCount)
        // Results are published in order: the failure first, then the success of the retry.
        assertEquals(listOf(ForgottenSendResult.Failure, ForgottenSendResult.Success), sent)
    }

    @Test
    fun `the attach icon opens the photo sources while there is room and shows the limit toast when full`() {
        // A limit of two photos lets the test fill every slot with two publications.
        val viewModel = openReport(maxPhotos = 2)
        // Attaching is the icon click on the text area, addressed by the input id.
        val attach = ClickData(payload = TextAreaInteraction.IconClick(uiDataMapper.getInputId()))

        // Publishing only a.jpg leads to one attached photo.
        cameraPhotos.publish(listOf(photo("a.jpg")))
        waitUntil { attachedCount(viewModel) == 1 }
        viewModel.onItemClick(attach)
        // remainingSlots is maxPhotos minus the attached photos: 2 − 1 = 1.
        assertEquals(listOf<ForgottenPath>(ForgottenPath.Attachments(ForgottenAttachmentsStartParams(maxPhotos = 2, remainingSlots = 1))), paths)

        cameraPhotos.publish(listOf(photo("b.jpg")))
        // Publishing only b.jpg takes the count from 1 to 2, so each published photo is added to
        // those already attached.
        waitUntil { attachedCount(viewModel) == 2 }
        viewModel.onItemClick(attach)
        // With every slot used, the click leads to no navigation.
        assertEquals(1, paths.size)
        // Instead, a single toast is shown, titled with the quantity string for a count of 2.
        assertEquals(mappers.resources.getQuantityString(R.plurals.b, 2), toasts.single().title)
    }
}
