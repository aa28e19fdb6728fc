/*
 * One object both publishes and exposes KYC actions and KYC state through two in-memory flows.
 * Actions are one-shot events with no replay, while state is a held value that starts at Initial
 * and hands its latest value to each new collector. Both flows are created lazily on first use.
 */
package ru.belnolor.kyc.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.kyc.domain.entity.KycAction
import ru.belnolor.kyc.domain.entity.KycState
import ru.belnolor.kyc.domain.interactor.KycActionObserver
import ru.belnolor.kyc.domain.interactor.KycActionPublisher

class KycActionInteractor : KycActionObserver, KycActionPublisher {
    private val actionFlow: MutableSharedFlow<KycAction> by lazy { createActionFlow() }
    private val stateFlow: MutableStateFlow<KycState> by lazy { createStateFlow() }

    private fun createActionFlow(): MutableSharedFlow<KycAction> {
        // With no replay, a collector that subscribes after an emit misses it. The unbounded extra
        // buffer means tryEmit in publishAction never fails for lack of room, and with no
        // collectors the action is simply dropped.
        return MutableSharedFlow(replay = 0, extraBufferCapacity = Int.MAX_VALUE)
    }

    private fun createStateFlow(): MutableStateFlow<KycState> {
        return MutableStateFlow(KycState.Initial)
    }

    override fun publishAction(action: KycAction) {
        actionFlow.tryEmit(action)
    }

    override fun actions(): Flow<KycAction> = actionFlow

    override fun publishState(state: KycState) {
        // Because StateFlow skips values equal to the current one, publishing the same state twice
        // notifies collectors only once.
        stateFlow.update { state }
    }

    override fun states(): Flow<KycState> = stateFlow
}
