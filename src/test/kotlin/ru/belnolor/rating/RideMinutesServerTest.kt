/*
 * Wires RatingInteractorImpl to a real Retrofit RatingApi aimed at a MockWebServer, with the
 * module's own DTO mappers, so a JSON body travels the whole path to domain values. The test
 * checks the request path, the title, the additional description turned into a Topic, and the
 * progress items turned into Step details ordered by position. The server starts when the test
 * object is built and is shut down after each test.
 */
package ru.belnolor.rating

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.common.domain.entity.rating.RatingDescription
import ru.belnolor.common.domain.entity.rating.RatingDetail
import ru.belnolor.rating.data.api.RatingApi
import ru.belnolor.rating.data.interactor.RatingInteractorImpl
import ru.belnolor.rating.data.mapper.RatingDescriptionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDestinationDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailActionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailProgressDtoMapper
import ru.belnolor.rating.data.mapper.RatingDtoMapper
import ru.belnolor.rating.data.repo.RatingRepoImpl

/** The ride minutes details (the coefficient pricing) from a rating service on this machine. */
class RideMinutesServerTest {

    /**
     * Started inside apply so that server.url is already valid when the interactor field below is
     * initialised; field initialisers run in order.
     */
    private val server = MockWebServer().apply { start() }

    private val interactor = RatingInteractorImpl(
        RatingRepoImpl(
            Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RatingApi::class.java),
            RatingDtoMapper(
                RatingDetailDtoMapper(
                    RatingDetailActionDtoMapper(RatingDestinationDtoMapper()),
                    RatingDetailProgressDtoMapper(),
                ),
                RatingDescriptionDtoMapper(),
            ),
        )
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the steps follow their positions and the score fills the step it falls in`() = runBlocking {
        // Sent out of order: the steps must still be read in position order.
        server.enqueue(
            MockResponse().setBody(
                """{"title":"Minutes","subtitle":"x1.2",
                    "additionalDescription":{"type":"currentProgress","title":"Now","description":"20"},
                    "details":{"type":"progressBar","currentValue":20,"progressItems":[
                      {"position":3,"conditionValue":10,"condition":"10+","result":"x1.4"},
                      {"position":1,"conditionValue":30,"condition":"30+","result":"x1.0"},
                      {"position":2,"conditionValue":20,"condition":"20+","result":"x1.2"}]}}"""
            )
        )

        // getRating suspends, which is why the test body runs inside runBlocking.
        val minutes = interactor.getRating()

        // takeRequest returns the first recorded request, the only one this test makes.
        assertEquals("/api/v1/profile/rating/coefficient-pricing", server.takeRequest().path)
        assertEquals("Minutes", minutes.title)
        assertEquals(listOf(RatingDescription.Topic("Now", "20")), minutes.descriptions)
        // Steps come out in position order 1, 2, 3 although sent as 3, 1, 2. With currentValue 20,
        // the 30+ step gets 0, the 20+ step 50 and is the only one flagged true, and the 10+ step
        // 100.
        assertEquals(
            listOf(
                RatingDetail.Step("x1.0", "30+", 0, false),
                RatingDetail.Step("x1.2", "20+", 50, true),
                RatingDetail.Step("x1.4", "10+", 100, false),
            ),
            minutes.details
        )
    }
}
