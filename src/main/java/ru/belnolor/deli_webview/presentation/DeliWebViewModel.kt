/*
 * Drives a web view screen: showContent decides how to display given content and emits a one-shot
 * command, while onPageStarted, onPageFinished and handleUrlError report load progress back. All
 * mutable state lives in one payload that each step replaces with a copy under a lock, and
 * publishState then mirrors its content state, pending content and current content into the
 * observable state. Pending content is what was requested but not yet confirmed; onPageFinished
 * promotes it to current, and showPendingContent replays it as a retry. PDF URLs are downloaded
 * off the main thread and rendered to HTML by a renderer kept in the payload.
 */
package ru.belnolor.deli_webview.presentation

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.withContext
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_webview.domain.PdfRepository
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.DeliWebViewUrlEvent
import ru.belnolor.deli_webview.presentation.data.DeliWebViewContentState
import ru.belnolor.deli_webview.presentation.mapper.DeliWebViewUiDataMapper
import ru.belnolor.deli_webview.presentation.pdfrenderer.PdfRendererCore
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class DeliWebViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val arguments: Arguments,
    private val cacheDir: String,
    private val pdfRepository: PdfRepository,
    private val dataMapper: DeliWebViewUiDataMapper,
    private val dispatchersProvider: DispatchersProvider
) : BaseViewModel(coroutineRunner) {

    data class Arguments(val isLoaderEnabled: Boolean = true)

    private val payload = createViewPayload(
        DeliWebViewPayload(
            startContent = null,
            pendingContent = null,
            currentContent = null,
            allowNestedLinks = false,
            contentState = arguments.run {
                /**
                 * With the loader disabled, the screen starts in Content and no spinner is shown
                 * before the first page.
                 */
                if (isLoaderEnabled) DeliWebViewContentState.Loader else DeliWebViewContentState.Content
            }
        )
    )

    /**
     * Starts with no pending or current content and the same content state as the payload.
     */
    private val stateLiveData = createOnActiveLiveData(
        DeliWebViewState(pendingContent = null, currentContent = null, contentState = payload.value.contentState)
    )

    private val eventLiveData: SingleLiveEvent<DeliWebViewCommand> = createEventLiveData()

    val event get() = eventLiveData
    val state get() = stateLiveData
    /**
     * Empty when the start content is HTML or nothing has been shown, so handleUrlError then
     * treats a non-empty failed URL as unrelated.
     */
    private val currentUrl: String get() = (payload.value.startContent as? DeliWebViewContent.Url)?.url.orEmpty()

    private fun loadPdfHtml(url: String) {
        coroutineRunner.runCoroutine(
            body = {
                val file = withContext(dispatchersProvider.default) {
                    pdfRepository.downloadPdf(url = url, cacheDir = cacheDir)
                }

                synchronized(payload) {
                    // The previous renderer is closed before it is replaced, so only one is open
                    // at a time.
                    payload.value.pdfRendererCore?.close()
                    payload.value = payload.value.copy(pdfRendererCore = file?.let { PdfRendererCore(cacheDir, it) })
                }
                val htmlContent = payload.value.pdfRendererCore?.renderAllPages().orEmpty()

                eventLiveData.value = DeliWebViewCommand.ShowPdf(
                    dataMapper.createPdfHtmlContent(htmlContent)
                )
                synchronized(payload) { payload.value = payload.value.copy(pendingContent = null) }
                publishState()
            },
            onError = {
                Timber.d(it)
                handleUrlError(url)
            },
            tag = LOAD_PDF_TAG
        )
    }

    private fun publishState() {
        val currentPayload = payload.value
        stateLiveData.value = stateLiveData.value?.copy(
            contentState = currentPayload.contentState,
            pendingContent = currentPayload.pendingContent,
            currentContent = currentPayload.currentContent
        )
    }

    fun showContent(content: DeliWebViewContent) {
        synchronized(payload) {
            // startContent is kept so later URL errors can be matched against it; pendingContent
            // stays set until a display command has gone out.
            payload.value = payload.value.copy(startContent = content, pendingContent = content)
        }

        when (content) {
            is DeliWebViewContent.Html -> {
                eventLiveData.value = DeliWebViewCommand.ShowHtml(content)
                synchronized(payload) { payload.value = payload.value.copy(pendingContent = null) }
            }
            is DeliWebViewContent.Url -> {
                // Case-insensitive suffix test: "a/b.PDF" takes the PDF path, but "a/b.pdf?x=1" is
                // loaded as a normal URL.
                if (content.url.endsWith(".pdf", true)) {
                    // pendingContent stays set here and is cleared asynchronously, so the
                    // publishState below still reports it as pending.
                    loadPdfHtml(content.url)
                } else {
                    eventLiveData.value = DeliWebViewCommand.ShowFromUrl(content)
                    synchronized(payload) { payload.value = payload.value.copy(pendingContent = null) }
                }
            }
        }
        publishState()
    }

    fun handleError(error: Throwable) {
        Timber.d(error)
        // Only the content state changes; pending and current content are left as they were.
        synchronized(payload) {
            payload.value = payload.value.copy(
                contentState = DeliWebViewContentState.PlaceHolder(dataMapper.createMissedUiData())
            )
        }
        publishState()
    }

    fun handleUrlError(failedUrl: String) {
        Timber.d("error while loading $failedUrl")
        eventLiveData.value = DeliWebViewCommand.SendInnerUrlEvent(DeliWebViewUrlEvent.Error(failedUrl))
        // A failure for any URL other than the start URL is only forwarded as an event and does
        // not change the screen.
        if (failedUrl != currentUrl) {
            return
        }
        // Keeps the failed start URL pending so showPendingContent can retry it.
        if (failedUrl.isNotBlank()) {
            synchronized(payload) {
                payload.value = payload.value.copy(pendingContent = DeliWebViewContent.Url(failedUrl))
            }
        }
        synchronized(payload) {
            payload.value = payload.value.copy(
                contentState = DeliWebViewContentState.PlaceHolder(dataMapper.createRequestUiData())
            )
        }
        publishState()
    }

    fun onPageStarted(url: String) {
        Timber.d("start loading $url")
        eventLiveData.value = DeliWebViewCommand.SendInnerUrlEvent(DeliWebViewUrlEvent.Started(url))
        synchronized(payload) {
            payload.value = payload.value.copy(
                pendingContent = null,
                contentState = if (payload.value.currentContent == null && arguments.isLoaderEnabled) {
                    DeliWebViewContentState.Loader
                } else {
                    DeliWebViewContentState.Content
                }
            )
        }
        publishState()
    }

    fun onPageFinished(url: String) {
        Timber.d("finish loading $url")
        eventLiveData.value = DeliWebViewCommand.SendInnerUrlEvent(DeliWebViewUrlEvent.Finished(url))
        synchronized(payload) {
            // Promotes pending to current. If pending is still set, for example a URL kept by
            // handleUrlError, the method stops after this step.
            payload.value = payload.value.copy(currentContent = payload.value.pendingContent)
        }
        publishState()

        if (payload.value.pendingContent != null) {
            return
        }

        // With nothing pending, the finished URL becomes current and the content is shown.
        synchronized(payload) {
            payload.value = payload.value.copy(
                currentContent = DeliWebViewContent.Url(url),
                contentState = DeliWebViewContentState.Content
            )
        }
        publishState()
    }

    /**
     * Replays the pending content as a retry; returns null when nothing is pending.
     */
    fun showPendingContent() = payload.value.pendingContent?.let(::showContent)

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancels any running PDF download by its tag, then closes the current renderer.
        coroutineRunner.cancel(LOAD_PDF_TAG)
        payload.value.pdfRendererCore?.close()
        super.onDestroy(owner)
    }

    private companion object {
        private const val LOAD_PDF_TAG = "load_pdf"
    }
}
