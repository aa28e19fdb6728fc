package ru.belnolor.web_viewer.presentation

import android.net.Uri
import androidx.lifecycle.LiveData
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.web_viewer.domain.interactor.WebViewTargetPagePublisher
import ru.belnolor.web_viewer_api.domain.entity.TargetPageResult
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/**
 * Watches the urls the sheet's web view opens for the target page of the start params; reaching it
 * hands its query parameters back and closes the sheet, hiding the sheet reports Closed.
 */
class WebviewSheetViewModel(
    private val startParams: DeliWebViewStartParams?,
    private val targetPagePublisher: WebViewTargetPagePublisher,
) : BaseViewModel() {

    private val commands = createEventLiveData<WebviewSheetViewCommand>()

    fun commands(): LiveData<WebviewSheetViewCommand> = commands

    /**
     * True when the url is the target page: the web view then does not load it.
     */
    fun shouldIntercept(url: String): Boolean {
        val targetPage = startParams?.targetPage ?: return false
        if (!url.startsWith(targetPage.url)) return false

        val uri = Uri.parse(url)
        val queryParams = uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
        val isError = url.contains(targetPage.errorQuery) ||
            targetPage.pathSegments.any { it !in queryParams }
        targetPagePublisher.publish(
            if (isError) {
                TargetPageResult.Error(targetPage.url, queryParams)
            } else {
                TargetPageResult.Success(targetPage.url, queryParams)
            }
        )
        commands.value = WebviewSheetViewCommand.Close
        return true
    }

    fun onSheetHidden() {
        targetPagePublisher.publish(TargetPageResult.Closed)
    }
}
