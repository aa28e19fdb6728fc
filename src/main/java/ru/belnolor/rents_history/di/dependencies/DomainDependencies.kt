/*
 * Registers the rents-history domain objects in a Koin module. Interactors and the DTO mapper are
 * factories, so each lookup builds a new instance. The shared-state holders are singletons, each
 * bound to both its publisher and observer interfaces, so writers and readers resolve the same
 * object and see the same flow.
 */
package ru.belnolor.rents_history.di.dependencies

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.module.Module
import org.koin.dsl.binds

import ru.belnolor.debt.presentation.common.PaymentOverlayObserver
import ru.belnolor.debt.presentation.common.PaymentOverlayPublisher
import ru.belnolor.rents_history.data.analytics.RentsHistoryEvents
import ru.belnolor.rents_history.data.interactor.HistoryPaymentsInteractor
import ru.belnolor.rents_history.data.interactor.RidesInteractor
import ru.belnolor.rents_history.data.mapper.RentsHistoryDtoMapper
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsInteractor
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsObserver
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsPublisher
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpaidDataObserver
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpaidDataPublisher
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpdaidDataInteractor
import ru.belnolor.rents_history.presentation.common.PaymentOverlayWatcher

internal object DomainDependencies {

    fun inject(module: Module) = with(module) {
        factory { RidesInteractor(get(), get()) }
        factory { HistoryPaymentsInteractor(get(), get()) }
        factory { RentsHistoryDtoMapper(get(), get(), get(), get(), get()) }

        // Both state flows start with an empty string; a StateFlow skips a value equal to its
        // current one, so repeating the same text notifies collectors only once.
        single { RentsUnpdaidDataInteractor(MutableStateFlow(""), MutableStateFlow("")) }
            .binds(arrayOf(RentsUnpaidDataPublisher::class, RentsUnpaidDataObserver::class))
        // The tab flow starts with the rides tab id, so observers get that tab before anything is
        // published.
        single { RentsSelectedTabsInteractor(MutableStateFlow("id_tab_rides")) }
            .binds(arrayOf(RentsSelectedTabsPublisher::class, RentsSelectedTabsObserver::class))
        single { RentsHistoryEvents() }
        // No replay and an unbounded extra buffer: tryEmit never fails for lack of space, but a
        // collector that subscribes late misses earlier events.
        single { PaymentOverlayWatcher(MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)) }
            .binds(arrayOf(PaymentOverlayPublisher::class, PaymentOverlayObserver::class))
    }

}
