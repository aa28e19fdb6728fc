/*
 * Runs the registration documents flow against a local MockWebServer. DocumentsViewModel reads
 * document statuses from /api/v2/photos and routes to the camera, and a real
 * CameraRegistrationReviewViewModel uploads each photo to /api/v2/documents/photos. Both use one
 * documents interactor and one CameraRegistrationResultStateHolder, passed as the review's
 * resultPublisher and as the uploader's resultObserver. The server holds the statuses map as
 * state: each upload sets its entry to 1, so the next status read sees the change. The test calls
 * onInit, then stands in for the camera by running a review for each requested document, and
 * checks the recorded routes in order.
 */
package ru.belnolor.registration

import android.os.Looper
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.camera_registration.data.interactor.CameraRegistrationResultStateHolder
import ru.belnolor.camera_registration.navigation.RegistrationCameraPath
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationReviewStartParams
import ru.belnolor.camera_registration.presentation.review.CameraRegistrationReviewViewModel
import ru.belnolor.camera_registration.presentation.review.mapper.CameraRegistrationReviewUiDataMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.documents_registration.data.api.DocumentsApi
import ru.belnolor.documents_registration.data.mapper.DocumentDtoToEntityMapper
import ru.belnolor.documents_registration.data.repository.DocumentsRepoImpl
import ru.belnolor.documents_registration.domain.DocumentsRegistrationInteractorImpl
import ru.belnolor.registration.data.analytics.DocumentsEventsImpl
import ru.belnolor.registration.data.analytics.KYCEventsImpl
import ru.belnolor.registration.data.analytics.RegistrationAnalyticsSender
import ru.belnolor.registration.data.interactor.DocumentsStatusVerifier
import ru.belnolor.registration.navigation.NavigationMapper
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.presentation.documents.DocumentsViewModel
import ru.belnolor.registration.presentation.documents.RegistrationDocumentUploader
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.splash.stub
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * Registration's document photos against the documents service on this machine: each document
 * still missing opens the registration camera in turn, a photo accepted there moves on to the next,
 * and with none left the user waits for activation.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentPhotosFlowServerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(app)
    /**
     * The status the server reports for each document. linkedMapOf keeps insertion order, which
     * fixes the order of the JSON list. passport_1 and passport_2 start at 0 and selfie at 3; the
     * test expects the camera for the two zeros in that order, and never for selfie.
     */
    private val statuses = linkedMapOf("passport_1" to 0, "passport_2" to 0, "selfie" to 3)
    /**
     * Document ids in the order their uploads reached the server.
     */
    private val uploaded = CopyOnWriteArrayList<String>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Initially the /api/v2/photos body is
            // {"success":true,"data":[{"id":"passport_1","status":0,"comment":""},…,{"id":"selfie","status":3,"comment":""}]},
            // built from the map's entries in order.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/api/v2/photos" -> MockResponse().setBody(
                    statuses.entries.joinToString(",", """{"success":true,"data":[""", "]}") { (id, status) ->
                        """{"id":"$id","status":$status,"comment":""}"""
                    }
                )
                "/api/v2/documents/photos" -> {
                    // Takes the document id from the multipart part name; for example,
                    // DocumentsForm[passport_1] yields passport_1. A body without such a part
                    // makes find return null and the !! throw inside the dispatcher.
                    val part = Regex("name=\"DocumentsForm\\[(\\w+)]\"").find(request.body.readUtf8())!!.groupValues[1]
                    uploaded += part
                    // Marks the document as 1, so the following status read reports it changed.
                    statuses[part] = 1
                    MockResponse().setBody("""{"success":true}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    /**
     * Declared after server because property initializers run in order and server.url needs the
     * started server. This Retrofit uses a default GsonConverterFactory rather than the mappers'
     * Gson.
     */
    private val documents = DocumentsRegistrationInteractorImpl(
        DocumentsRepoImpl(
            Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                .build().create(DocumentsApi::class.java),
            DocumentDtoToEntityMapper(),
        )
    )
    private val cameraResults = CameraRegistrationResultStateHolder()
    private val paths = CopyOnWriteArrayList<RegPath>()
    /**
     * Shared by the documents model and the uploader, so paths holds routes from both, in the
     * order they were sent.
     */
    private val coordinator = object : Coordinator<RegPath> {
        override fun navigate(routingObject: RegPath) { paths += routingObject }
    }

    private val model = DocumentsViewModel(
        documentsRegistrationInteractor = documents,
        documentsStatusVerifier = DocumentsStatusVerifier(),
        errorMapper = mappers.errorUiMapper,
        coordinator = coordinator,
        documentsUploader = RegistrationDocumentUploader(
            resultObserver = cameraResults,
            interactor = documents,
            coordinator = coordinator,
            navigationMapper = NavigationMapper(),
            analyticsSender = RegistrationAnalyticsSender(stub(), DocumentsEventsImpl(), KYCEventsImpl()),
            dispatchersProvider = DispatchersProviderImpl(),
        ),
        analytics = stub(),
        events = DocumentsEventsImpl(),
        dispatchersProvider = DispatchersProviderImpl(),
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `each missing document is photographed in turn, then the user waits for activation`() {
        // Starts the first status read; the first route is expected to be the camera for
        // passport_1.
        model.onInit()
        waitFor { paths.size == 1 }
        assertEquals("passport_1", (paths.single() as RegPath.Camera).params.id)

        val first = takeAndSendPhoto("passport_1")
        waitFor { paths.size == 2 }
        assertEquals("passport_2", (paths[1] as RegPath.Camera).params.id)
        // Once the flow has moved on to the next document, the first temp photo is expected to
        // have been deleted.
        assertFalse(first.exists())

        takeAndSendPhoto("passport_2")
        waitFor { paths.size == 3 }
        // After both uploads the statuses are 1, 1 and 3, and the flow routes to the registration
        // page with ACTIVATION_PENDING.
        assertEquals(RegPath.RegistrationPage(ProfileStatus.ACTIVATION_PENDING), paths[2])
        // selfie, still at 3, was never uploaded.
        assertEquals(listOf("passport_1", "passport_2"), uploaded)
    }

    /** What the registration camera does with the photo of [documentId]: its review screen sends it. */
    private fun takeAndSendPhoto(documentId: String): File {
        // A three-byte temp file; the test only needs the file to exist with some content.
        val photo = File.createTempFile(documentId, ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Routes from the review are ignored; only its upload and published result matter here.
        val review = CameraRegistrationReviewViewModel(
            startParams = CameraRegistrationReviewStartParams(photo.path, documentId, analyticMaskId = "main"),
            coordinator = object : Coordinator<RegistrationCameraPath> {
                override fun navigate(routingObject: RegistrationCameraPath) = Unit
            },
            resultPublisher = cameraResults,
            documentsInteractor = documents,
            errorUiMapper = mappers.errorUiMapper,
            uiDataMapper = CameraRegistrationReviewUiDataMapper(mappers.resources),
            dispatchersProvider = DispatchersProviderImpl(),
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            userStatusInteractor = stub(),
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        )
        // The review is expected to send the photo on init. This returns without waiting; the
        // caller waits on paths instead.
        review.onInit()
        return photo
    }

    /**
     * Polls for up to ten seconds, running queued main-thread work and sleeping 20 ms between
     * checks, and throws "timed out" after the deadline.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
