package ru.belnolor.web_viewer.di

import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.web_viewer.data.interactor.WebViewTargetPageInteractor
import ru.belnolor.web_viewer.domain.interactor.WebViewTargetPagePublisher
import ru.belnolor.web_viewer_api.interactor.WebViewTargetPageObserver

object WebviewSheetFeatureApiModule {
    /**
     * One singleton for both interfaces: the sheet publishes, the screen that opened it observes.
     */
    fun createModule() = module(createdAtStart = false) {
        single { WebViewTargetPageInteractor() } binds arrayOf(
            WebViewTargetPageObserver::class,
            WebViewTargetPagePublisher::class
        )
    }
}
