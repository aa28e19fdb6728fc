/*
 * Runs ReviewProblemsInteractorImpl's search against a local MockWebServer, with no current rent.
 * The canned suggestions answer goes through the real ReviewSuggestionsMapper and
 * ReviewProblemMapperImpl, which uses the fake URL provider to resolve relative links. The test
 * checks both directions: the query parameters the request carries, and the title, comment problem
 * and problem list the mappers build, including which item kinds are kept.
 */
package ru.belnolor.review_problems

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.review.data.mapper.ReviewProblemMapperImpl
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review_problems.data.api.ReviewProblemsApi
import ru.belnolor.review_problems.data.interactor.ReviewProblemsInteractorImpl
import ru.belnolor.review_problems.data.mapper.ReviewSuggestionsMapper
import ru.belnolor.review_problems.data.repo.ReviewProblemsRepoImpl

/** Reporting a problem: the suggestions a search finds come from the problems service on this machine. */
class ReviewProblemsServerTest {

    /**
     * Started as the instance is built; tearDown shuts it down after each test.
     */
    private val server = MockWebServer().apply { start() }
    private val gson = Gson()

    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ReviewProblemsApi::class.java)

    private val urls = object : ApiUrlProvider {
        // Resolves a relative url against the mock server, so help/rules becomes the server's
        // help/rules address. A null url gives an empty string.
        override fun resolveUrl(url: String?): String = url?.let { server.url(it).toString() }.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String): String = ""
        override val bffUrl: String = ""
        override val apiUrl: String = server.url("/").toString()
    }
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }

    /** No rent: the search goes out for the stage after the rent. */
    private val noRent = object : RentObserver {
        override val rentFlow: Flow<Rent?> = flowOf(null)
        override suspend fun fetchCurrentRent(): Rent? = null
        override fun getCurrentRent(): Rent? = null
        override fun isRentActive(): Boolean = false
        override fun getLastRent(): Rent? = null
    }

    /**
     * The real problem mapper, given the URL provider and an analytics mapper built on the Gson
     * helpers.
     */
    private val problemMapper = ReviewProblemMapperImpl(urls, AnalyticsEventsMapperImpl(jsonReader))
    private val interactor = ReviewProblemsInteractorImpl(
        ReviewProblemsRepoImpl(api, ReviewSuggestionsMapper(problemMapper)),
        noRent,
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a search sends the query with the rent's stage, and known problem kinds come back`() = runBlocking {
        // One queued answer: a comment problem plus four items, one of them of a kind that is
        // expected to be dropped.
        server.enqueue(
            MockResponse().setBody(
                """{"success":true,"title":"What happened?","isWithSearch":true,
                   "commentProblemType":{"problemTypeId":"other","comment":"Something else","format":{"type":"comment","max":300}},
                   "items":[
                     {"id":"scratch","title":"Scratch","format":{"type":"photo"}},
                     {"id":"smell","title":"Smells of smoke","format":{"type":"checkbox"}},
                     {"id":"rules","title":"Rules","format":{"type":"url","url":"help/rules"}},
                     {"id":"hologram","title":"Unknown kind","format":{"type":"hologram"}}
                   ]}"""
            )
        )

        // Suspends until the queued answer has been fetched and mapped.
        val found = interactor.searchProblems("smoke")

        // The one recorded request, checked field by field below.
        val request = server.takeRequest()
        assertEquals("/api/v1/problems/suggestions", request.requestUrl!!.encodedPath)
        assertEquals("smoke", request.requestUrl!!.queryParameter("query"))
        // With no rent, the stage sent is end.
        assertEquals("end", request.requestUrl!!.queryParameter("rentStage"))
        // The rentId parameter is still present, with an empty value.
        assertEquals("", request.requestUrl!!.queryParameter("rentId"))

        assertEquals("What happened?", found.title)
        assertEquals(true, found.allowSearch)
        // The comment problem is built from commentProblemType: its problemTypeId, its comment
        // text and its max.
        assertEquals("other", found.comment.id)
        assertEquals("Something else", found.comment.title)
        assertEquals(300, found.comment.max)
        // The hologram item is dropped, so four items give three problems, kept in server order.
        assertEquals(listOf("scratch", "smell", "rules"), found.problems.map { it.id })
        assertEquals(
            listOf(ReviewProblem.Type.Photo, ReviewProblem.Type.Checkbox, ReviewProblem.Type.Url),
            found.problems.map { it.type },
        )
        // The photo item had no max in its format, yet it gets 4.
        assertEquals(4, found.problems[0].max)
        // Its relative url has been resolved against the server through urls.
        assertEquals(server.url("help/rules").toString(), found.problems[2].url)
        // Everything from this call is flagged as coming from suggestions.
        assertEquals(true, found.problems.all { it.isFromSuggestions })
    }
}
