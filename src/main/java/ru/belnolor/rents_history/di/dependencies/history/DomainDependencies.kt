/*
 * Registers the rents-history domain layer in a Koin module. The rides and history-payments
 * interactors and the DTO mapper are factories, so a fresh instance is built per injection. The
 * unpaid-data and selected-tab interactors are singles, each bound to its publisher and observer
 * interfaces. Code that publishes and code that observes therefore resolve the same instance and
 * share its StateFlows.
 */
package ru.belnolor.rents_history.di.dependencies.history

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.module.Module
import org.koin.dsl.binds
import ru.belnolor.rents_history.data.interactor.HistoryPaymentsInteractor
import ru.belnolor.rents_history.data.interactor.RidesInteractor
import ru.belnolor.rents_history.data.mapper.RentsHistoryDtoMapper
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsInteractor
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsObserver
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsPublisher
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpaidDataObserver
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpaidDataPublisher
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpdaidDataInteractor

object DomainDependencies {
    fun registerDefinitions(module: Module) = with(module) {

        // The API and mapper are resolved from other definitions each time a new interactor is
        // built.
        factory {
            RidesInteractor(
                ridesApi = get(),
                ridesDtoMapper = get()
            )
        }

        factory {
            HistoryPaymentsInteractor(
                historyPaymentsApi = get(),
                historyPaymentsDtoMapper = get()
            )
        }

        factory {
            RentsHistoryDtoMapper(
                moduleDtoMapper = get(),
                actionDtoMapper = get(),
                feedbackRateDtoMapper = get(),
                gson = get(),
            )
        }

        // Each flow starts with an initial value that a collector receives at once. A StateFlow
        // skips a published value equal to its current one, so repeating the same value does not
        // notify observers again.
        single<RentsUnpdaidDataInteractor> {
            RentsUnpdaidDataInteractor(
                unpaidRidesFlow = MutableStateFlow(""),
                unpaidPaymentsFlow = MutableStateFlow("")
            )
        }.binds(arrayOf(RentsUnpaidDataPublisher::class, RentsUnpaidDataObserver::class))

        // The flow starts at "id_tab_rides", so observers see that tab as selected until a
        // publisher sets another id.
        single<RentsSelectedTabsInteractor> {
            RentsSelectedTabsInteractor(
                selectedTabFlow = MutableStateFlow("id_tab_rides")
            )
        }.binds(arrayOf(RentsSelectedTabsPublisher::class, RentsSelectedTabsObserver::class))
    }
}
