/*
 * Runs the agreement interactor and repository against a MockWebServer on this machine, whose
 * dispatcher answers by path: the contract from the mutable contract field, the signing call
 * recorded into signed, and the two legal documents. Retrofit with Gson is built on the server's
 * root URL, and the URL provider resolves relative document links against that same root while
 * passing full URLs through. A test changes contract before loading, so the next answer carries
 * the new JSON. JUnit makes a new instance for each test, so the server, the field and signed
 * start anew each time.
 */
package ru.belnolor.agreement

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
import ru.belnolor.agreement.data.api.AgreementApi
import ru.belnolor.agreement.data.interactor.AgreementInteractorImpl
import ru.belnolor.agreement.data.mapper.AgreementDtoToEntityMapper
import ru.belnolor.agreement.data.mapper.DocToEntityMapper
import ru.belnolor.agreement.data.repo.AgreementRepoImpl
import ru.belnolor.agreement.domain.entity.Doc
import ru.belnolor.core_network.provider.ApiUrlProvider

/** The agreement against a contract service on this machine: the contract to sign, its signing, the legal documents. */
class AgreementServerTest {

    /**
     * Spliced raw into the server's answer, so a test can swap in other JSON or the literal null;
     * its relative url is expected back resolved against the server root.
     */
    private var contract = """{"id":"c-17","url":"/docs/contract-17.html","documentTitle":"Contract",
        "changeLog":"<p>New fines</p>","changesTitle":"What changed","sendEvent":true}"""
    /**
     * Contract ids taken from the sign paths, in the order the server got them.
     */
    private val signed = mutableListOf<String>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.orEmpty()
                return when {
                    path == "/api/v3/contract" -> MockResponse().setBody("""{"success":true,"contract":$contract}""")
                    // For /api/v3/contract/c-17/sign, splitting on "/" gives "", "api", "v3",
                    // "contract", "c-17" and "sign", so index 4 is the id; the regex allows no
                    // slash inside the id, which keeps it at that index.
                    request.method == "POST" && path.matches(Regex("/api/v3/contract/[^/]+/sign")) -> {
                        signed += path.split("/")[4]
                        MockResponse().setBody("""{"success":true}""")
                    }
                    path == "/api/v1/profile/user-agreement" ->
                        MockResponse().setBody("""{"document":{"title":"Terms of use","url":"/docs/terms.pdf"}}""")
                    path == "/api/v1/profile/advertisement-agreement" ->
                        MockResponse().setBody("""{"document":{"title":"Ads","url":"https://cdn.test/ads.pdf"}}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Started while the test object is built, so the url calls below already have a port when
        // the provider and Retrofit are made.
        start()
    }

    private val urls = object : ApiUrlProvider {
        // A value holding "://" is kept whole; anything else, with null read as empty, is joined
        // to apiUrl with exactly one slash: "/docs/terms.pdf" becomes the server root followed by
        // "docs/terms.pdf".
        override fun resolveUrl(url: String?) =
            if (url.orEmpty().contains("://")) url.orEmpty() else apiUrl.trimEnd('/') + "/" + url.orEmpty().trimStart('/')
        override fun getBffServiceUrl(bffServiceName: String) = apiUrl + "amplifier/$bffServiceName/"
        override val bffUrl get() = apiUrl
        // Read on each access, so it always follows the server's port.
        override val apiUrl get() = server.url("/").toString()
    }

    private val repo = AgreementRepoImpl(
        api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AgreementApi::class.java),
        urlProvider = urls,
        agreementMapper = AgreementDtoToEntityMapper(urls),
        docMapper = DocToEntityMapper(),
    )
    private val interactor = AgreementInteractorImpl(repo)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the contract to accept is loaded with its page on the server, and accepting signs it by its id`() = runBlocking {
        val agreement = interactor.loadAgreement()

        assertEquals("c-17", agreement.id)
        assertEquals(server.url("/docs/contract-17.html").toString(), agreement.url)
        assertEquals("What changed", agreement.changesTitle)
        assertTrue(agreement.sendEvent)

        interactor.acceptAgreement(agreement.id)
        assertEquals(listOf("c-17"), signed)
    }

    @Test
    fun `missing contract fields become empty, and an answer without a contract is an error`() = runBlocking {
        contract = """{"sendEvent":false}"""
        val bare = interactor.loadAgreement()
        // Fields absent from the JSON are expected back as empty strings.
        assertEquals("" to "", bare.id to bare.documentTitle)

        // The answer becomes "contract":null, which loadAgreement is expected to reject with
        // IllegalStateException.
        contract = "null"
        val failure = runCatching { interactor.loadAgreement() }.exceptionOrNull()
        assertTrue(failure is IllegalStateException)
    }

    @Test
    fun `the user and advertising agreements link to their documents`() = runBlocking {
        // The relative url comes back resolved against the server root.
        assertEquals(Doc("Terms of use", server.url("/docs/terms.pdf").toString()), repo.getUserAgreement())
        // An absolute url is kept as it was sent.
        assertEquals(Doc("Ads", "https://cdn.test/ads.pdf"), repo.getMarketingAgreement())
    }
}
