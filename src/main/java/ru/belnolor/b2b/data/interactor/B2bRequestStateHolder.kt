/*
 * In-memory event channel for whether a B2B request was sent: publishers call publishRequestSent
 * and observers collect the same shared flow.
 */
package ru.belnolor.b2b.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.b2b.domain.interactor.B2bRequestStateObserver
import ru.belnolor.b2b.domain.interactor.B2bRequestStatePublisher

internal class B2bRequestStateHolder : B2bRequestStatePublisher, B2bRequestStateObserver {

  /**
   * The flow has no replay and an unbounded buffer, so tryEmit never fails. Values emitted while
   * nobody collects are dropped, and late collectors only see later events.
   */
  private val requestStateEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = Int.MAX_VALUE)

  override fun observeState(): Flow<Boolean> {
    return requestStateEvents
  }

  override fun publishRequestSent(isB2bRequestSent: Boolean) {
    requestStateEvents.tryEmit(isB2bRequestSent)
  }
}
