/*
 * Contract for handing collected helpdesk data onward; publish returns nothing.
 */
package ru.belnolor.helpdesk.domain.interactor

import ru.belnolor.helpdesk_api.domain.entity.HelpdeskCollectedData

interface HelpdeskCollectedDataPublisher {
    fun publish(data: HelpdeskCollectedData)
}
