/*
 * Runs the help desk interactor end to end over real Retrofit, Gson, repo and mapper against a
 * MockWebServer. Each test queues one canned response, calls the interactor, then checks both the
 * recorded request and the mapped result. The server starts while the test instance is being
 * built, and all calls share its base URL. Each test makes exactly one request, so the queued
 * response and the taken request always pair one to one.
 */
package ru.belnolor.helpdesk

import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.helpdesk.data.api.HelpdeskApi
import ru.belnolor.helpdesk.data.interactor.HelpdeskInteractorImpl
import ru.belnolor.helpdesk.data.mapper.HelpdeskEntityMapper
import ru.belnolor.helpdesk.data.repo.HelpdeskRepoImpl
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.domain.entity.HelpdeskTicket

/** A help desk request: its themes and the sent ticket, against a support service on this machine. */
@RunWith(RobolectricTestRunner::class)
class HelpdeskServerTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The server is started in the initializer because server.url needs a running server to know
     * its port. JUnit builds a new instance for every test, so no queued responses leak between
     * tests.
     */
    private val server = MockWebServer().apply { start() }

    /**
     * Nothing here is mocked, so a wrong path, a wrong JSON field name or a wrong mapping each
     * fails these tests.
     */
    private val interactor = HelpdeskInteractorImpl(
        repo = HelpdeskRepoImpl(
            api = Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HelpdeskApi::class.java),
            entityMapper = HelpdeskEntityMapper(),
        )
    )

    /**
     * Shuts the server down after each test, so its port is freed before the next instance starts
     * another one.
     */
    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the categories come as groups whose themes know their group`() = runBlocking {
        // The second category has every field null, to check that mapping tolerates missing data
        // instead of throwing.
        server.enqueue(
            MockResponse().setBody(
                """{"categories":[{"id":"g1","title":"Оплата","subcategories":[{"id":"t1","title":"Списание"}]},
                {"id":null,"title":null,"subcategories":null}]}"""
            )
        )

        val groups = interactor.loadGroups()

        // takeRequest blocks until a request is recorded; loadGroups has already returned here, so
        // the request is already there.
        assertEquals("GET /api/v1/support/categories", server.takeRequest().let { "${it.method} ${it.path}" })
        // groupId "g1" is not in the subcategory JSON, so the theme must take it from its parent
        // category.
        assertEquals(listOf(HelpdeskTheme(groupId = "g1", id = "t1", name = "Списание")), groups[0].themes)
        // A null id is expected to come out as an empty string, and null subcategories as an empty
        // theme list.
        assertEquals("", groups[1].id)
        assertTrue(groups[1].themes.isEmpty())
    }

    @Test
    fun `a ticket is sent as a form with its photos and the server's message is the result`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"message":"Заявка 42 принята"}"""))
        // The file's contents don't matter; only its name is checked in the multipart body.
        val photo = folder.newFile("photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val result = interactor.sendTicket(
            HelpdeskTicket(themeId = "t1", groupId = "g1", topic = "Списание", message = "Дважды", attachments = listOf(photo))
        )

        val request = server.takeRequest()
        val body = request.body.readUtf8()
        assertEquals("POST /api/v1/support/ticket", "${request.method} ${request.path}")
        // The header is matched by prefix because the multipart boundary follows the media type.
        assertTrue(request.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        // Both checks scan the whole body, so they prove the part name and the value each appear,
        // not that the value belongs to that part.
        assertTrue(body.contains("name=\"categoryId\"") && body.contains("g1"))
        assertTrue(body.contains("name=\"subcategoryId\"") && body.contains("t1"))
        // The first attachment's part is named with index 0 and keeps the file's own name.
        assertTrue(body.contains("name=\"attachments[0]\"; filename=\"photo.jpg\""))
        assertEquals("Заявка 42 принята", result.serverResponse)
    }

    @Test
    fun `a ticket without an answer message still succeeds with an empty text`() = runBlocking {
        // An empty object has no message key at all.
        server.enqueue(MockResponse().setBody("{}"))

        val result = interactor.sendTicket(
            HelpdeskTicket(themeId = "t", groupId = "g", topic = "x", message = "y", attachments = emptyList<File>())
        )

        // A missing message is expected as an empty string, not null or an exception.
        assertEquals("", result.serverResponse)
    }
}
