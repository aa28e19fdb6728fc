/*
 * Takes one UiBlockAction.Ok per call, for publishing to others.
 */
package ru.belnolor.restrictions.domain.interactor

import ru.belnolor.common.domain.entity.UiBlockAction

interface RestrictionsActionPublisher {

    fun publishAction(action: UiBlockAction.Ok)
}
