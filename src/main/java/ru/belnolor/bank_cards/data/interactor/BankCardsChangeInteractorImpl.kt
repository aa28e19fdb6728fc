/*
 * Keeps in-memory state for bank card changes. clear() broadcasts a Unit event to collectors of
 * observeChanges(), and updateCard() replaces the stored card option in a state flow. Both flows
 * are created lazily on first use and live as long as this instance.
 */
package ru.belnolor.bank_cards.data.interactor

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.interactor.BankCardsChangeInteractor
import ru.belnolor.util.data.Option

@StabilityInferred(parameters = 0)
class BankCardsChangeInteractorImpl : BankCardsChangeInteractor {

    private val events by lazy { createEvents() }
    private val cardState by lazy { createCardState() }

    /**
     * The unbounded extra buffer lets tryEmit succeed without suspending when collectors are slow.
     * With no collector the event is dropped, because there is no replay.
     */
    private fun createEvents() = MutableSharedFlow<Unit>(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    private fun createCardState() = MutableStateFlow(Option.empty<BankCard>())

    override fun clear() {
        events.tryEmit(Unit)
    }

    override fun observeChanges(): Flow<Unit> = events

    override fun updateCard(card: Option<BankCard>) {
        cardState.update { card }
    }

}
