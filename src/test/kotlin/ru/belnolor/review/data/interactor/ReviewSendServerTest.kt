/*
 * Drives the real review send path against a local MockWebServer. A ReviewDataCollector backed by
 * Robolectric SharedPreferences holds the collected problems, and ReviewInteractorImpl reads them
 * from it and posts through a Retrofit ReviewApi aimed at the server. Every request's path and
 * body are recorded in order, while the camera uploader and the rent publisher are fakes that only
 * count calls. The first test sends a review whose damage photo already has a server id, then
 * checks both request bodies and the counters. The second marks that photo as failed and expects
 * the send to stop before any request goes out.
 */
package ru.belnolor.review.data.interactor

import android.content.Context
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.BleLocalErrorFactory
import ru.belnolor.camera.data.mapper.CameraPhotoMapperImpl
import ru.belnolor.camera.data.repo.CameraCacheRepoImpl
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason
import ru.belnolor.car.domain.repo.RentEndInteractor
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.inner.RentPhotoCount
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.review.data.api.ReviewApi
import ru.belnolor.review.data.mapper.ReviewCategoryMapper
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewDataMapper
import ru.belnolor.review.data.mapper.ReviewKnownDamagesMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.data.mapper.ReviewProblemMapper
import ru.belnolor.review.data.mapper.ReviewSidesMapper
import ru.belnolor.review.data.repo.ReviewCacheRepoImpl
import ru.belnolor.review.data.repo.ReviewRepoImpl
import ru.belnolor.review.domain.entity.ReviewCheckDamage
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.extensions.ReviewUploadDamagesException
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Sending the inspection: the collected problems go to the problems service, then the ride starts. */
@RunWith(RobolectricTestRunner::class)
class ReviewSendServerTest {

    /**
     * Holds the path and UTF-8 body of each request in arrival order. The dispatcher fills it on
     * the server's thread, and the tests read it only after the suspending call has returned.
     */
    private val requests = mutableListOf<Pair<String, String>>()
    /**
     * Started as the instance is built. JUnit builds a new test instance for each test, so each
     * test has its own server, which tearDown shuts down.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // readUtf8 drains the body buffer, so the body is read once, here. orEmpty turns a
                // null path into an empty string.
                requests += request.path.orEmpty() to request.body.readUtf8()
                // Whatever the path, the answer is the same success body, so both the inspection
                // call and the car-taken call succeed.
                return MockResponse().setBody("""{"success":true}""")
            }
        }
        start()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * Retrofit uses Gson's default settings and is based at the server root, so ReviewApi's paths
     * arrive on the mock server as /api/....
     */
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ReviewApi::class.java)

    /**
     * The current rent. Its id is what the inspection body must carry as rentId.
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
     * The real collector, backed by two preferences files. It is handed to the interactor twice,
     * so what collect() publishes is what the send reads and later marks as uploaded.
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
     * Counts CameraUploader.clear calls. A successful send must clear the upload queue exactly
     * once.
     */
    private var uploadsCleared = 0
    /**
     * Counts RentPublisher.awaitPublish calls. A successful send must wait for the rent once.
     */
    private var rentAwaited = 0
    private val uploader = object : CameraUploader {
        override fun start() = Unit
        override fun stop() = Unit
        override fun pause() = Unit
        override fun resume() = Unit
        override fun clear() {
            uploadsCleared++
        }
        override fun addPhotos(photos: List<Photo>) = Unit
        override fun removePhotos(photos: List<Photo>) = Unit
    }
    private val appState = object : AppStateManager {
        override val currentState: AppState = AppState.Foreground
        override val stateFlow = MutableStateFlow<AppState>(AppState.Foreground)
    }
    private val bluetooth = DeliBluetoothHelper(app, PermissionsChecker(app, ActivityManager(app)))
    /**
     * Maps every problem DTO to null. Neither test looks at the categories built from it.
     */
    private val problemMapper = object : ReviewProblemMapper {
        override fun toProblem(dto: ru.belnolor.review.data.dto.ReviewProblemDto, isFromSuggestions: Boolean) = null
    }

    private val interactor = ReviewInteractorImpl(
        ReviewRepoImpl(
            api,
            ReviewDataMapper(ReviewCategoryMapper(problemMapper), ReviewSidesMapper(ReviewCategoryMapper(problemMapper)), ReviewKnownDamagesMapper()),
        ),
        review,
        review,
        uploader,
        object : RentObserver {
            // Every lookup returns the same rent and reports it as active, so the interactor
            // always works on rent-7.
            override val rentFlow: Flow<Rent?> = MutableStateFlow(rent)
            override suspend fun fetchCurrentRent(): Rent = rent
            override fun getCurrentRent(): Rent = rent
            override fun isRentActive(): Boolean = true
            override fun getLastRent(): Rent = rent
        },
        object : RentPublisher {
            override fun publish(rent: Rent?) = Unit
            override suspend fun awaitPublish() {
                rentAwaited++
            }
        },
        object : RentEndInteractor {
            override suspend fun endRent(order: RentEndOrder, reason: RentEndReason) = Unit
        },
        object : RentErrorHandler {
            // An error given with a fallback returns that fallback. An error given without one is
            // rethrown, so it reaches the test instead of being absorbed.
            override suspend fun <T> handleErrorWithResult(err: Throwable, result: T): T = result
            override suspend fun handleError(err: Throwable) = throw err
        },
        BleInteractionManager(app, bluetooth, BleLocalErrorFactory(ResourceManagerImpl(app)), appState, DispatchersProviderImpl()),
        bluetooth,
    )

    @After
    fun tearDown() = server.shutdown()

    /**
     * Puts one of each collected kind into the review: a ticked checkbox, a typed comment, and a
     * new damage whose photo has the given upload status.
     */
    private fun collect(photoStatus: Photo.Status) {
        review.publishCheckDamage(ReviewCheckDamage("smell", "Smells of smoke", false, 1L, false))
        review.publishCommentUpdate(ReviewComment("other", "Other", false, 2L, false, "Mirror is loose", ReviewComment.Method.Type))
        // The photo's status decides the outcome. Done carries the server's photo id; Error is
        // expected to block the send.
        review.publishNewDamage(
            ReviewNewDamage("scratch", "Scratch", false, 3L, Photo("scratch", File("/photos/1.jpg"), status = photoStatus))
        )
    }

    @Test
    fun `the review goes out for the rent's stage with the uploaded photo ids, and the ride then starts`() = runBlocking {
        collect(Photo.Status.Done("photo-1"))

        // One mutation call is expected to send the inspection and then report the car as taken.
        interactor.handleRentMutation(RentMutateOrder.MUTATOR_FIRST)

        // Order matters: the inspection request must come before the car-taken request.
        assertEquals(listOf("/api/v2/problems/inspection", "/api/v3/car-taken"), requests.map { it.first })
        // The body is parsed into a raw Map, so nested objects come back as maps and arrays as
        // lists. That makes them comparable with the mapOf and listOf values below.
        val body = gson.fromJson(requests[0].second, Map::class.java)
        assertEquals("rent-7", body["rentId"])
        // Each problem carries only the fields it has, because Gson's default settings leave null
        // fields out. So the checkbox item is just its problemTypeId, the comment item adds
        // comment, and the damage item adds photos holding the id from Photo.Status.Done.
        assertEquals(
            listOf(
                mapOf("problemTypeId" to "smell"),
                mapOf("problemTypeId" to "other", "comment" to "Mirror is loose"),
                mapOf("problemTypeId" to "scratch", "photos" to listOf("photo-1")),
            ),
            body["problems"],
        )
        // The car-taken body is checked only for an empty usedTokens array.
        assertTrue(requests[1].second.contains("\"usedTokens\":[]"))
        // After a successful send, every checked problem is marked as uploaded in the collector.
        assertTrue(review.getCollectedData().checkedProblems.all { it.uploaded })
        assertEquals(1, uploadsCleared)
        assertEquals(1, rentAwaited)
    }

    @Test
    fun `a failed damage photo stops the sending`() = runBlocking {
        // The same review as before, but the damage photo failed to upload.
        collect(Photo.Status.Error)

        try {
            interactor.loadReviewData()
            fail("the review was sent with a failed photo")
        } catch (e: Throwable) {
            // The exception is compared by equality with ReviewUploadDamagesException used as a
            // value, so this exact error is required, not just any failure.
            assertEquals(ReviewUploadDamagesException, e)
        }
        // The check happens before any network call, so the server records nothing.
        assertTrue(requests.isEmpty())
    }
}
