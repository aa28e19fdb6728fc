/*
 * Runs FaqRepoImpl over a real Retrofit FaqApi aimed at a MockWebServer, with SharedPreferences
 * and Gson for the saved copies, under FaqInteractorImpl. Responses are queued in the order the
 * calls consume them, so a test's setup call and the call under test each take their own response.
 */
package ru.belnolor.faq

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.faq.data.api.FaqApi
import ru.belnolor.faq.data.interactor.FaqCacheInteractorImpl
import ru.belnolor.faq.data.mapper.ArticleDtoToEntityMapper
import ru.belnolor.faq.data.mapper.CategoryDtoToEntityMapper
import ru.belnolor.faq.data.repo.FaqRepoImpl
import ru.belnolor.faq.domain.interactor.FaqInteractorImpl

/** FAQ articles and categories against a FAQ service on this machine, with the saved copies. */
@RunWith(RobolectricTestRunner::class)
class FaqServerTest {

    private val server = MockWebServer().apply { start() }

    private val repo = FaqRepoImpl(
        api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FaqApi::class.java),
        categoriesMapper = CategoryDtoToEntityMapper(),
        articleMapper = ArticleDtoToEntityMapper(),
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("faq_test", Context.MODE_PRIVATE),
        gson = Gson(),
    )
    private val interactor = FaqInteractorImpl(repo)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `an article saved for later is shown when the service can not be reached`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"article":{"id":7,"title":"Как завершить аренду","body":"Текст"}}"""))
        // Fetches article 7 and saves it, consuming the first queued response.
        FaqCacheInteractorImpl(repo).loadCachedArticle("7")
        // The call under test gets this 500 and must fall back to the saved copy.
        server.enqueue(MockResponse().setResponseCode(500))

        val article = interactor.loadArticle("7")

        // Both requests go to the same path; this is the first one, from the saving call.
        assertEquals("/api/v1/faq/articles/7", server.takeRequest().path)
        assertEquals("Как завершить аренду", article.title)
        assertEquals(7L, article.id)
    }

    @Test
    fun `an article neither served nor saved is an error`() {
        server.enqueue(MockResponse().setResponseCode(500))

        // The test body is not a coroutine, so runBlocking sits inside runCatching to capture the
        // failure.
        val result = runCatching { runBlocking { interactor.loadArticle("404") } }

        // The failure reaches the caller as IllegalStateException, not as the HTTP error.
        assertTrue(result.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun `categories are loaded once and then kept`() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"categories":[{"id":1,"position":2,"title":"Аренда","articles":[{"id":5,"title":"Начать"}]}]}"""
            )
        )

        val first = interactor.loadCategories(isB2b = false)
        // The second call must be answered from memory: only one response is queued, and only one
        // request is counted below.
        val second = interactor.loadCategories(isB2b = false)

        assertEquals("/api/v1/faq/categories?isB2b=false", server.takeRequest().path)
        assertEquals(1, server.requestCount)
        assertEquals(first, second)
        // The server's position is kept as sent: 2 for a single category.
        assertEquals(2, first[0].position)
        assertEquals("Начать", first[0].articles[0].title)
        assertEquals(first, interactor.getCachedCategories())
    }
}
