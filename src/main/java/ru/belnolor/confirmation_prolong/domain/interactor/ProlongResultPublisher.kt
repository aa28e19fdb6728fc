/*
 * Takes one ProlongResult at a time and publishes it.
 */
package ru.belnolor.confirmation_prolong.domain.interactor

import ru.belnolor.confirmation_prolong.domain.entity.ProlongResult

interface ProlongResultPublisher {
  fun publish(result: ProlongResult)
}
