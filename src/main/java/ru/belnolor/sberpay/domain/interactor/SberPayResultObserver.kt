package ru.belnolor.sberpay.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.sberpay.domain.entity.SberPayResultState

/**
 * Read side of the payment result states that SberPayResultStatePublisher pushes.
 */
interface SberPayResultObserver {
    val results: Flow<SberPayResultState>
}
