package ru.belnolor.web_viewer.domain.interactor

import ru.belnolor.web_viewer_api.domain.entity.TargetPageResult
import ru.belnolor.web_viewer_api.interactor.WebViewTargetPageObserver

/**
 * Hands the web view sheet's results to every [WebViewTargetPageObserver].
 */
interface WebViewTargetPagePublisher {

    fun publish(result: TargetPageResult)
}
