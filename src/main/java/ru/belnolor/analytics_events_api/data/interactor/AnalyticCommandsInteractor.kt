package ru.belnolor.analytics_events_api.data.interactor

import ru.belnolor.common.data.dto.response.payload.Command

interface AnalyticCommandsInteractor {

    /**
     * Sends the events of each server command, in order.
     */
    fun sendEvents(sendEventData: List<Command.SendEvent>)
}
