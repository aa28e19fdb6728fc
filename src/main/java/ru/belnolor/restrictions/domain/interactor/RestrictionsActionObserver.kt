/*
 * Exposes a stream of UiBlockAction.Ok actions that subscribers collect.
 */
package ru.belnolor.restrictions.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.common.domain.entity.UiBlockAction

interface RestrictionsActionObserver {

    fun observeActions(): Flow<UiBlockAction.Ok>
}
