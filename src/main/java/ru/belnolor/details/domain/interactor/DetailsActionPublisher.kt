/*
 * Declares the single entry point for sending results from the details screen.
 */
package ru.belnolor.details.domain.interactor

import ru.belnolor.details.domain.entity.DetailsActionResult

interface DetailsActionPublisher {

    fun publish(action: DetailsActionResult)
}
