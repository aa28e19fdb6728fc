/*
 * Runs RentFeedbackInteractorImpl against a local MockWebServer, through a Retrofit built with a
 * plain Gson converter, with no Android or Koin involved. One test loads a form and reads back
 * what the interactor kept for the rent. The other sends collected feedback with a photo and
 * inspects the multipart body.
 */
package ru.belnolor.rent_feedback

import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.rent_feedback.data.api.LongRentFeedbackApi
import ru.belnolor.rent_feedback.data.api.RentFeedbackApi
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackDataSharedCache
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackInteractorImpl
import ru.belnolor.rent_feedback.data.mapper.RentFeedbackDataDtoMapper
import ru.belnolor.rent_feedback.data.mapper.WriteCommentDtoMapper
import ru.belnolor.rent_feedback.domain.entity.FeedbackProblem
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData
import ru.belnolor.rent_feedback.domain.entity.RentType

/** Feedback on a cancelled reservation, against a feedback service on this machine. */
class RentFeedbackServerTest {

    /**
     * Started while the property initialises, so its URL exists for the Retrofit base URL below.
     * tearDown shuts it down after each test.
     */
    private val server = MockWebServer().apply { start() }
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private val interactor = RentFeedbackInteractorImpl(
        rentFeedbackApi = retrofit.create(RentFeedbackApi::class.java),
        longRentFeedbackApi = retrofit.create(LongRentFeedbackApi::class.java),
        dtoMapper = RentFeedbackDataDtoMapper(Gson(), Json, WriteCommentDtoMapper()),
        sharedCache = RentFeedbackDataSharedCache(),
    )

    @After
    fun tearDown() = server.shutdown()

    /**
     * The served form has three reasons. The slider kind is dropped, leaving late and other in
     * that order. The GET carries the rent id as a query parameter. getRentFeedbackData returns
     * the form kept for that id, which the !! requires to be non-null. The comment reason's
     * subtitle comes from titleActive.
     */
    @Test
    fun `the reasons are loaded for the rent and kept, unknown kinds dropped`() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"dialog":{"title":"Why?","okButtonText":"Send","reasons":[
                   {"id":"late","type":"checkbox","title":"Car was late"},
                   {"id":"other","type":"comment","title":"Other","titleActive":"Tell us",
                    "details":{"title":"Your words","placeholder":"Type here"}},
                   {"id":"x","type":"slider","title":"?"}]}}"""
            )
        )

        interactor.loadRentFeedback("r-1", RentType.NORMAL)

        assertEquals("GET /api/v1/feedback/reserve-canceled?rentId=r-1", server.takeRequest().let { "${it.method} ${it.path}" })
        val data = interactor.getRentFeedbackData("r-1")!!
        assertEquals(listOf("late", "other"), data.reasons.map { it.id })
        val comment = data.reasons[1] as FeedbackProblem.Comment
        assertEquals("Tell us", comment.subtitle)
        // Without a limit from the server a comment takes up to four photos.
        assertEquals(4, comment.writeParams.maxAttachmentsCount)
        // The skip button shows unless the server hides it.
        assertTrue(data.showSkipButton)
    }

    /**
     * runBlocking<Unit> is written out because the block ends with photo.delete(), which returns
     * Boolean, while JUnit runs only test methods that return void. The scratch file holds three
     * bytes, and its name must appear twice: in the comment's attachmentNames and as the filename
     * of part attachments[0]. The ticked reason goes out as a plain reasonId object. The result
     * carries the served dialog.
     */
    @Test
    fun `the chosen reasons go out with the photos named, and the thank-you dialog comes back`() = runBlocking<Unit> {
        server.enqueue(MockResponse().setBody("""{"dialog":{"title":"Thanks","subtitle":"Noted","okButtonText":"OK"}}"""))
        val photo = File.createTempFile("scratch", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val result = interactor.sendRentFeedback(
            "r-2",
            RentFeedbackCollectedData(
                checkedProblems = listOf("late"),
                comments = listOf(RentFeedbackCollectedData.Comment("other", "Dirty seats", listOf(photo))),
            ),
            RentType.NORMAL,
        )

        val body = server.takeRequest().body.readUtf8()
        assertTrue(body.contains("r-2"))
        assertTrue(body.contains("""{"reasonId":"late"}"""))
        assertTrue(body.contains("""{"reasonId":"other","comment":"Dirty seats","attachmentNames":["${photo.name}"]}"""))
        assertTrue(body.contains("name=\"attachments[0]\"; filename=\"${photo.name}\""))
        assertEquals("Thanks", result.dialog.title)
        photo.delete()
    }
}
