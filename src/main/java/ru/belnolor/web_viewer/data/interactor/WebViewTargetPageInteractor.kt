package ru.belnolor.web_viewer.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.web_viewer.domain.interactor.WebViewTargetPagePublisher
import ru.belnolor.web_viewer_api.domain.entity.TargetPageResult
import ru.belnolor.web_viewer_api.interactor.WebViewTargetPageObserver

/**
 * One instance serves both sides, so what the sheet publishes reaches the screen that opened it.
 */
class WebViewTargetPageInteractor : WebViewTargetPageObserver, WebViewTargetPagePublisher {

    private val flow = MutableSharedFlow<TargetPageResult>(extraBufferCapacity = Int.MAX_VALUE)

    override fun observe(): Flow<TargetPageResult> = flow

    override fun publish(result: TargetPageResult) {
        flow.tryEmit(result)
    }
}
