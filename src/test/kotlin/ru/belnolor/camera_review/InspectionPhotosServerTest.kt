/*
 * Wires the real camera uploader, PhotoStateManager, InspectionCameraPhotosWorker and
 * ReviewDataCollector to a MockWebServer that stands in for the problems photos endpoint. The
 * tests then check the multipart request and the photo statuses written back. The server's
 * dispatcher records every body posted to that path. It answers with whatever answeredUrls holds
 * at that moment, so a test decides how many addresses come back by reassigning the list before it
 * uploads. One camera cache backs both the collector and the photo state manager. Each test
 * publishes damages, hands their photos to the uploader, then polls the collector until no photo
 * is pending.
 */
package ru.belnolor.camera_review

import android.content.Context
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.camera.data.interactor.CameraUploaderImpl
import ru.belnolor.camera.data.interactor.PhotoStateManager
import ru.belnolor.camera.data.mapper.CameraPhotoMapperImpl
import ru.belnolor.camera.data.repo.CameraCacheRepoImpl
import ru.belnolor.camera_review.data.interactor.InspectionCameraPhotosWorker
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.inner.RentPhotoCount
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.review.data.api.ReviewApi
import ru.belnolor.review.data.interactor.ReviewDataCollector
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.data.repo.ReviewCacheRepoImpl
import ru.belnolor.review.data.repo.ReviewDamageRepoImpl
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Damage photos of the car inspection go through the review camera's uploader to a problems
 * service on this machine; each photo's status comes back into the collected review data.
 */
@RunWith(RobolectricTestRunner::class)
class InspectionPhotosServerTest {

    /**
     * Every request body posted to the photos path, in arrival order; its size counts upload
     * requests, not photos.
     */
    private val uploads = mutableListOf<String>()
    /**
     * Addresses the fake service returns, one per element, read afresh at each dispatch on the
     * server's thread. If the list is shorter than the batch sent, the extra photos get no
     * address. Reassigning it affects only requests that arrive afterwards.
     */
    private var answeredUrls = listOf("https://photos.local/1.jpg", "https://photos.local/2.jpg")

    /**
     * The server is started while this field is initialised, which comes before api below asks it
     * for its base URL; field initialisers run top to bottom, so this order matters.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Only the exact photos path is answered and counted; any other path gets 404 and is
            // not added to uploads.
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/api/v2/problems/photos") {
                    uploads += request.body.readUtf8()
                    // Builds the reply from answeredUrls: for the list [a, b] the body is
                    // {"success":true,"photos":["a","b"]}, and an empty list gives an empty photos
                    // array.
                    MockResponse().setBody(answeredUrls.joinToString(",", """{"success":true,"photos":[""", "]}") { "\"$it\"" })
                } else {
                    MockResponse().setResponseCode(404)
                }
        }
        start()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ReviewApi::class.java)

    /**
     * A rent in the Review state with id rent-7, which the first test expects to find in the
     * upload body.
     */
    private val rent = Rent(
        id = "rent-7",
        car = null,
        state = RentState.Review(RentPhotoCount(1, 4), true, false, RentHeader("", "", null, null)),
        refuel = null,
        destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""),
        isShowingOtherCarsAllowed = false,
        paymentInfo = null,
    )

    /**
     * Fixed observer: it reports the rent as active and returns the same rent from every accessor
     * and from a state flow already holding it.
     */
    private val rentObserver = object : RentObserver {
        override val rentFlow: Flow<Rent?> = MutableStateFlow(rent)
        override suspend fun fetchCurrentRent(): Rent = rent
        override fun getCurrentRent(): Rent = rent
        override fun isRentActive(): Boolean = true
        override fun getLastRent(): Rent = rent
    }

    /** The runner's coroutines run off the main thread, so the test can wait for them. */
    private val dispatchers = object : DispatchersProvider {
        override val default: CoroutineDispatcher = Dispatchers.Default
        override val io: CoroutineDispatcher = Dispatchers.IO
        // Main is mapped to IO too, so work the runner posts as main goes ahead on real threads
        // while the test thread sleeps in its polling loop, with no looper to idle.
        override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.IO
    }

    /**
     * One camera cache, over its own SharedPreferences file, shared by the collector below and by
     * PhotoStateManager.
     */
    private val cameraCache = CameraCacheRepoImpl(
        context.getSharedPreferences("camera", Context.MODE_PRIVATE), gson, CameraPhotoMapperImpl()
    )
    private val reviewData = ReviewDataCollector(
        ReviewCacheRepoImpl(
            context.getSharedPreferences("review", Context.MODE_PRIVATE),
            gson,
            ReviewNewDamageMapper(CameraPhotoMapperImpl()),
            ReviewCommentMapper(),
            ReviewCheckDamageMapper(),
        ),
        cameraCache,
    )
    /**
     * The same collector fills both of the worker's collector parameters, so the statuses the
     * tests read come from the very object the worker was given.
     */
    private val worker = InspectionCameraPhotosWorker(rentObserver, ReviewDamageRepoImpl(api), reviewData, reviewData)
    /**
     * The worker is passed twice: inside PhotoStateManager and straight to the uploader.
     */
    private val uploader = CameraUploaderImpl(context, PhotoStateManager(cameraCache, worker), worker, CoroutineRunner(dispatchers))

    @After
    fun tearDown() = server.shutdown()

    /**
     * Gives each damage a fresh three-byte temp file in the app cache dir, in group front.
     * createTempFile makes a unique name from the problem id prefix, so two calls never share a
     * file.
     */
    private fun damage(problemId: String): ReviewNewDamage {
        val file = File.createTempFile(problemId, ".jpg", context.cacheDir).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        return ReviewNewDamage(problemId, "Scratch", false, 0L, Photo(groupId = "front", file = file))
    }

    /**
     * Polls every 20 ms until no photo is pending or 10 000 ms have passed. A timeout returns
     * silently, so a stuck upload shows up in the assertions that follow rather than here.
     */
    private fun awaitNoPendingPhotos() {
        val until = System.currentTimeMillis() + 10_000
        while (reviewData.getCollectedData().hasPendingPhotos() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
        }
    }

    @Test
    fun `damage photos go up in one request with the rent and its stage, and each gets its address`() {
        val damages = listOf(damage("bumper"), damage("door"))
        // The damages are published before their photos go to the uploader; the statuses are later
        // read back through these damages.
        reviewData.publishDamages(damages)

        uploader.addPhotos(damages.map { it.photo })
        awaitNoPendingPhotos()

        // Two photos but one request: the whole batch travels in a single body.
        assertEquals(1, uploads.size)
        val body = uploads.single()
        assertTrue(body.contains("name=\"rentId\"") && body.contains("rent-7"))
        assertTrue(body.contains("name=\"rentStage\"") && body.contains("inspection"))
        // Photo parts are indexed from zero as photos[0] and photos[1].
        assertTrue(body.contains("name=\"photos[0]\"") && body.contains("name=\"photos[1]\""))

        val collected = reviewData.getCollectedData()
        // Compared as sets, because the test does not fix which damage receives which address.
        assertEquals(
            setOf(Photo.Status.Done("https://photos.local/1.jpg"), Photo.Status.Done("https://photos.local/2.jpg")),
            collected.addedDamages.map { it.photo.status }.toSet(),
        )
        assertFalse(collected.hasPhotoError())
    }

    @Test
    fun `a photo the service gives no address for is marked failed, and a retry sends it again`() {
        // One address for two photos, so one photo is left without an address.
        answeredUrls = listOf("https://photos.local/1.jpg")
        val damages = listOf(damage("bumper"), damage("door"))
        reviewData.publishDamages(damages)

        uploader.addPhotos(damages.map { it.photo })
        awaitNoPendingPhotos()

        val statuses = reviewData.getCollectedData().addedDamages.map { it.photo.status }
        assertEquals(setOf(Photo.Status.Done("https://photos.local/1.jpg"), Photo.Status.Error), statuses.toSet())
        assertTrue(reviewData.getCollectedData().hasPhotoError())

        // New addresses are set before the retry, so the re-sent request gets a full reply.
        answeredUrls = listOf("https://photos.local/1b.jpg", "https://photos.local/2b.jpg")
        uploader.resume()
        awaitNoPendingPhotos()

        // Two requests in total: the first batch and the one made by resume.
        assertEquals(2, uploads.size)
        assertFalse(reviewData.getCollectedData().hasPhotoError())
    }
}
