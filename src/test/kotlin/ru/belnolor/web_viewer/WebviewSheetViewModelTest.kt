/*
 * Drives WebviewSheetViewModel with a WebViewTargetPageInteractor and collects what the interactor
 * publishes while URLs are offered to shouldIntercept. The collector is launched and given a turn
 * through yield before any URL is offered. Each run ends with onSheetHidden, whose Closed lets the
 * bounded collection finish. The target page is described by its URL, the query parameter it needs
 * and an error query.
 */
package ru.belnolor.web_viewer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.web_viewer.data.interactor.WebViewTargetPageInteractor
import ru.belnolor.web_viewer.presentation.WebviewSheetViewModel
import ru.belnolor.web_viewer_api.domain.entity.TargetPageResult
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield

/** The sheet's target page: reached with its parameters, reached with an error, passed by. */
@RunWith(RobolectricTestRunner::class)
class WebviewSheetViewModelTest {

    /**
     * The target page needs the code parameter; the tests below expect the error query, or a
     * missing code, to be reported as an error.
     */
    private val params = DeliWebViewStartParams(
        content = DeliWebViewContent.Url("https://sign.in/auth"),
        targetPage = DeliWebViewStartParams.TargetPage("https://app.back/done", listOf("code"), "?error"),
    )

    /**
     * Returns each URL's intercept decision and everything published. take(urls.size + 1) expects
     * one result per URL plus the Closed from onSheetHidden: two URLs take three results. A URL
     * that published nothing would leave join waiting.
     */
    private fun results(vararg urls: String): Pair<List<Boolean>, List<TargetPageResult>> = runBlocking {
        val interactor = WebViewTargetPageInteractor()
        val viewModel = WebviewSheetViewModel(params, interactor)
        val collected = mutableListOf<TargetPageResult>()
        val job = launch { interactor.observe().take(urls.size + 1).toList(collected) }
        // Gives the collector its turn, so it is subscribed before anything can be published.
        yield()
        val intercepted = urls.map(viewModel::shouldIntercept)
        viewModel.onSheetHidden()
        job.join()
        intercepted to collected
    }

    @Test
    fun targetPageHandsBackItsQueryAndClosedFollows() {
        // code=42 is read back from the query; the extra state parameter does not stop the
        // success.
        val (intercepted, published) = results("https://app.back/done?code=42&state=x")
        assertEquals(listOf(true), intercepted)
        assertEquals("42", (published[0] as TargetPageResult.Success).queryParams["code"])
        assertEquals(TargetPageResult.Closed, published[1])
    }

    @Test
    fun errorQueryOrMissingParameterIsAnError() {
        // Both URLs are intercepted: the first carries the error query and the second lacks code.
        val (intercepted, published) = results("https://app.back/done?error=denied", "https://app.back/done?state=x")
        assertEquals(listOf(true, true), intercepted)
        assertTrue(published[0] is TargetPageResult.Error && published[1] is TargetPageResult.Error)
    }

    @Test
    fun otherPagesLoadAndOnlyClosedIsPublished() = runBlocking {
        val interactor = WebViewTargetPageInteractor()
        val viewModel = WebviewSheetViewModel(params, interactor)
        val collected = mutableListOf<TargetPageResult>()
        val job = launch { interactor.observe().take(1).toList(collected) }
        yield()
        // A URL on another host is not intercepted even though it carries code.
        assertFalse(viewModel.shouldIntercept("https://sign.in/next?code=1"))
        // With null parameters there is no target page, so even a URL matching it loads normally.
        assertFalse(WebviewSheetViewModel(null, interactor).shouldIntercept("https://app.back/done?code=1"))
        viewModel.onSheetHidden()
        job.join()
        // Closed is the only result, so pages that were passed by publish nothing.
        assertEquals(listOf<TargetPageResult>(TargetPageResult.Closed), collected)
    }
}
