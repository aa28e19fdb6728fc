/*
 * Points a real DocumentsRepoImpl and DocumentsRegistrationInteractorImpl at a MockWebServer whose
 * dispatcher answers by path from shared mutable state. The statuses map is served on every photos
 * load, and each successful upload records its form part name and sets that document's status to
 * 1. Because answers are computed per request, a reload after an upload sees the new status.
 * uploadFails switches uploads to HTTP 500 for the second test.
 */
package ru.belnolor.documents_registration

import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.documents_registration.data.api.DocumentsApi
import ru.belnolor.documents_registration.data.mapper.DocumentDtoToEntityMapper
import ru.belnolor.documents_registration.data.repository.DocumentsRepoImpl
import ru.belnolor.documents_registration.domain.DocumentsRegistrationInteractorImpl
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.entity.DocumentType

/** Document photos against a documents service on this machine that keeps each uploaded photo's status. */
class DocumentPhotosServerTest {

    /**
     * Insertion order fixes the served and loaded order; the first test's assertions pair code 0
     * with Missed, 2 with Rejected and 3 with Accepted.
     */
    private val statuses = linkedMapOf("passport_1" to 0, "passport_2" to 2, "selfie" to 3)
    private val uploadedParts = mutableListOf<String>()
    private var uploadFails = false

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Matches the exact path; the photos answer lists every entry as id, status and
            // comment, with comment "blurred" only for status 2.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/api/v2/photos" -> MockResponse().setBody(
                    statuses.entries.joinToString(",", """{"success":true,"data":[""", "]}") { (id, status) ->
                        """{"id":"$id","status":$status,"comment":"${if (status == 2) "blurred" else ""}"}"""
                    }
                )
                "/api/v2/documents/photos" -> if (uploadFails) MockResponse().setResponseCode(500) else {
                    // Takes the field name out of the multipart body; for example,
                    // name="DocumentsForm[passport_1]" gives passport_1.
                    val part = Regex("name=\"DocumentsForm\\[(\\w+)]\"").find(request.body.readUtf8())!!.groupValues[1]
                    uploadedParts += part
                    statuses[part] = 1
                    MockResponse().setBody("""{"success":true}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(DocumentsApi::class.java)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `an uploaded photo is sent, and the next missing or rejected document comes back until none is left`() = runBlocking {
        val documents = DocumentsRegistrationInteractorImpl(DocumentsRepoImpl(api, DocumentDtoToEntityMapper()))
        val photo = File.createTempFile("passport", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val loaded = documents.loadDocuments()
        assertEquals(listOf(DocumentType.PASSPORT_MAIN, DocumentType.PASSPORT_REGISTRATION, DocumentType.SELFIE), loaded.map { it.type })
        assertEquals(listOf(Document.Status.Missed, Document.Status.Rejected, Document.Status.Accepted), loaded.map { it.status })
        assertEquals("blurred", loaded[1].comment)

        // After passport_1 is sent, the next document still missing or rejected is passport_2; the
        // accepted selfie is skipped.
        val next = documents.uploadDocument("passport_1", photo.path)
        assertEquals(DocumentType.PASSPORT_REGISTRATION, next?.type)
        // Index 0 is passport_1, which is now Sent.
        assertEquals(Document.Status.Sent, documents.observeStatus().first()[0].status)

        // With both passports sent and the selfie accepted, nothing is left, so the result is
        // null.
        assertEquals(null, documents.uploadDocument("passport_2", photo.path))
        assertEquals(listOf("passport_1", "passport_2"), uploadedParts)
        assertTrue(documents.submitDocuments().all { it.status != Document.Status.Missed && it.status != Document.Status.Rejected })
    }

    @Test
    fun `a photo the server fails to take leaves its rejected document to be photographed again`() = runBlocking {
        val documents = DocumentsRegistrationInteractorImpl(DocumentsRepoImpl(api, DocumentDtoToEntityMapper()))
        val photo = File.createTempFile("passport", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        documents.loadDocuments()
        uploadFails = true

        // The failed upload may throw; runCatching lets the test go on to check the state left
        // behind.
        runCatching { documents.uploadDocument("passport_2", photo.path) }

        // Index 1 is passport_2, which stays Rejected.
        assertEquals(Document.Status.Rejected, documents.observeStatus().first()[1].status)
    }
}
