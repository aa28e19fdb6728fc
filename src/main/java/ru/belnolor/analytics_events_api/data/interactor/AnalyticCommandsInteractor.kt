package ru.belnolor.analytics_events_api.data.interactor

interface AnalyticCommandsInteractor {

    /**
     * The element type is unchecked here; implementations decide which T they accept.
     */
    fun <T> sendEvents(sendEventData: List<T>)
}
