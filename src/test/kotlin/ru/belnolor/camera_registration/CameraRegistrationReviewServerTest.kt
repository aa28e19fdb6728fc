/*
 * Drives CameraRegistrationReviewViewModel against a MockWebServer through the app's real
 * documents interactor, repository, Retrofit API and response converters. The upload's answer
 * decides the outcome: success navigates to Finish and publishes a Success result. A refusal shows
 * the server's message with retry (plus accept when the refusal's status is not "blockingError").
 * Navigation is recorded into paths, and results come in through a collector on the result
 * holder's flow. The tests wait on those lists or on the loading flag before asserting, and they
 * read the recorded requests to check what was uploaded.
 */
package ru.belnolor.camera_registration

import android.os.Looper
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.app.network.error_converter.UploadDocumentResponseErrorConverter
import ru.belnolor.camera_registration.data.interactor.CameraRegistrationResultStateHolder
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationPhoto
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationResult
import ru.belnolor.camera_registration.navigation.RegistrationCameraPath
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationReviewStartParams
import ru.belnolor.camera_registration.presentation.review.CameraRegistrationReviewViewModel
import ru.belnolor.camera_registration.presentation.review.mapper.CameraRegistrationReviewUiDataMapper
import ru.belnolor.common.data.network.BaseResponseValidator
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.documents_registration.data.api.DocumentsApi
import ru.belnolor.documents_registration.data.dto.UploadDocumentsResponse
import ru.belnolor.documents_registration.data.mapper.DocumentDtoToEntityMapper
import ru.belnolor.documents_registration.data.repository.DocumentsRepoImpl
import ru.belnolor.documents_registration.domain.DocumentsRegistrationInteractorImpl
import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.network.converters.ResponseConverterFactory
import ru.belnolor.splash.stub
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The registration camera's review of a document photo against the documents service on this
 * machine: the photo is uploaded and handed back to registration, or the server's refusal is shown
 * with a retake (and, unless blocking, a send-as-is) button.
 */
@RunWith(RobolectricTestRunner::class)
class CameraRegistrationReviewServerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(app)
    /**
     * Started as soon as the test instance is built; tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    private val paths = CopyOnWriteArrayList<RegistrationCameraPath>()
    private val results = CopyOnWriteArrayList<CameraRegistrationResult>()
    private val resultHolder = CameraRegistrationResultStateHolder()
    /**
     * Unconfined runs the launched coroutine in the caller's thread up to its first suspension, so
     * the collector is subscribed before the view model can publish anything.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined).apply {
        launch { resultHolder.resultFlow.collect { results += it } }
    }
    /**
     * A real three-byte file so the upload has a body; the retry test checks that the file gets
     * deleted.
     */
    private val photo = File.createTempFile("passport", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

    /** The documents service as the app builds it: a refused photo goes through the app's upload converter. */
    private val documents = DocumentsRegistrationInteractorImpl(
        DocumentsRepoImpl(
            Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(
                    ResponseConverterFactory(
                        GsonConverterFactory.create(),
                        BaseResponseValidator(),
                        ErrorConverterProcessor(Declines(), Declines(), Declines()).apply {
                            // Only UploadDocumentsResponse gets the app's real error converter;
                            // for other responses the Declines converters return no error.
                            converters[UploadDocumentsResponse::class.java] = UploadDocumentResponseErrorConverter()
                        },
                    )
                )
                .build()
                .create(DocumentsApi::class.java),
            DocumentDtoToEntityMapper(),
        )
    )

    /**
     * analyticMaskId "main" is what comes back inside the Success result, next to the photo path.
     */
    private val model = CameraRegistrationReviewViewModel(
        startParams = CameraRegistrationReviewStartParams(photo.path, documentType = "passport_1", analyticMaskId = "main"),
        coordinator = object : Coordinator<RegistrationCameraPath> {
            // Records every navigation instead of moving between screens.
            override fun navigate(routingObject: RegistrationCameraPath) { paths += routingObject }
        },
        resultPublisher = resultHolder,
        documentsInteractor = documents,
        errorUiMapper = mappers.errorUiMapper,
        uiDataMapper = CameraRegistrationReviewUiDataMapper(mappers.resources),
        dispatchersProvider = DispatchersProviderImpl(),
        commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
        userStatusInteractor = stub(),
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    @After
    fun tearDown() {
        // Stops the collector before the server is shut down, so no collection outlives the test.
        collector.cancel()
        server.shutdown()
    }

    @Test
    fun `an accepted photo is uploaded for its document and handed back to registration`() {
        // The single queued answer accepts the upload.
        server.enqueue(MockResponse().setBody("""{"success":true}"""))

        model.onInit()
        // Navigation and publishing happen asynchronously after init, so both lists are awaited
        // before checking them.
        waitFor { paths.isNotEmpty() && results.isNotEmpty() }

        val upload = server.takeRequest()
        assertEquals("POST /api/v2/documents/photos", "${upload.method} ${upload.path}")
        // The multipart part is named after the document type, and its filename comes from the
        // type, not from the temp file's name.
        assertTrue(upload.body.readUtf8().contains("name=\"DocumentsForm[passport_1]\"; filename=\"passport_1.jpg\""))
        assertEquals(listOf<RegistrationCameraPath>(RegistrationCameraPath.Finish), paths)
        assertEquals(listOf<CameraRegistrationResult>(CameraRegistrationResult.Success(CameraRegistrationPhoto(photo.path, "main"))), results)
    }

    @Test
    fun `a refused photo stays with the server's reason, and a blocking refusal offers only a retake, which drops the photo`() {
        // A refusal with status "blockingError" must show only retry.
        server.enqueue(refusal("blockingError"))

        model.onInit()
        waitFor { model.state.value?.isLoading == false }

        val state = model.state.value!!
        // The server's validation message is shown exactly as sent.
        assertEquals("Документ не читается", state.message.value)
        assertEquals(listOf("retry"), state.actionButtons.map { it.id })

        // Retry navigates Up, deletes the photo and publishes no result, all before handleClick
        // returns.
        model.handleClick(ClickData("retry"))
        assertEquals(listOf<RegistrationCameraPath>(RegistrationCameraPath.Up), paths)
        assertFalse(photo.exists())
        assertTrue(results.isEmpty())

        // the retaken photo is a new one: the dropped photo's refusal goes with it
        server.takeRequest()
        server.enqueue(MockResponse().setBody("""{"success":true}"""))
        val retaken = File.createTempFile("passport", ".jpg").apply { writeBytes(byteArrayOf(4, 5, 6)) }
        // Uploads straight through the interactor, as a retaken photo would be uploaded; the
        // request must not carry the earlier refusal's validationIdentifier.
        runBlocking { documents.uploadPhoto("passport_1", retaken.path) }
        assertFalse(server.takeRequest().body.readUtf8().contains("validationIdentifier"))
    }

    @Test
    fun `a photo sent as it is after a soft refusal carries the refusal's identifier`() {
        // Queued in order: the refusal answers the first upload, and the success answers the
        // resend after accept.
        server.enqueue(refusal("warning"))
        server.enqueue(MockResponse().setBody("""{"success":true}"""))

        model.onInit()
        waitFor { model.state.value?.isLoading == false }
        assertEquals(listOf("retry", "accept"), model.state.value!!.actionButtons.map { it.id })
        // Drops the first upload, so the next request read is the resend.
        server.takeRequest()

        // Accept resends the same photo with the refusal's identifier and then navigates to
        // Finish.
        model.handleClick(ClickData("accept"))
        waitFor { paths.isNotEmpty() }

        val resend = server.takeRequest().body.readUtf8()
        assertTrue(resend.contains("name=\"validationIdentifier\""))
        assertTrue(resend.contains("v-17"))
        assertEquals(listOf<RegistrationCameraPath>(RegistrationCameraPath.Finish), paths)
    }

    /**
     * Every refusal carries the same message and identifier "v-17"; only the status changes, and
     * it decides which buttons appear.
     */
    private fun refusal(status: String) = MockResponse().setBody(
        """{"success":false,"validation":{"message":"Документ не читается","identifier":"v-17","status":"$status"}}"""
    )

    /**
     * Waits for up to 10 s, checking the condition before each round of draining the main looper
     * and sleeping 20 ms; check throws IllegalStateException("timed out") when time runs out.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns no error for any response; the processor's three general converters are these.
     */
    private class Declines : ErrorConverterProcessor.ErrorConverter<Any>() {
        override fun createError(response: Any): Throwable? = null
    }
}
