/*
 * Implements both shaker interfaces with empty bodies, so shakes and availability changes are
 * silently ignored.
 */
package ru.belnolor.debug.data.interactor

import ru.belnolor.debug.domain.interactor.DebugShaker
import ru.belnolor.debug.domain.interactor.DebugShakerPublisher

class DebugShakerProdImpl : DebugShaker, DebugShakerPublisher {

    override fun onShake() = Unit

    override fun setAvailable(isAvailable: Boolean) = Unit
}
