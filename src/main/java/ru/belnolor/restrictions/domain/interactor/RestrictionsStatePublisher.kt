/*
 * Takes one RestrictionsState snapshot per call to publish.
 */
package ru.belnolor.restrictions.domain.interactor

import ru.belnolor.restrictions.domain.entity.RestrictionsState

interface RestrictionsStatePublisher {

    fun publishState(state: RestrictionsState)
}
