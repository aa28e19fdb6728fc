/*
 * Registers the tariff constructor view model as a Koin factory, so each request builds a new
 * instance. It takes its start params from the first injection parameter and the other
 * collaborators from the container, including the coordinator registered under the
 * TariffConstructorPath qualifier.
 */
package ru.belnolor.constructor_tariff.di.dependenices

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.constructor.data.api.ConstructorApi
import ru.belnolor.constructor.data.mapper.ConstructorDtoMapper
import ru.belnolor.constructor_tariff.data.interactor.TariffConstructorInteractor
import ru.belnolor.constructor_tariff.navigation.TariffConstructorPath
import ru.belnolor.constructor_tariff.navigation.TariffConstructorStartParams
import ru.belnolor.constructor_tariff.presentation.TariffConstructorViewModel
import ru.belnolor.constructor_tariff_payment_period.domain.interactor.TariffPaymentPeriodObserver
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.insurance.navigation.InsuranceActionProcessor

internal object PresentationDependencies {

    /**
     * Callers must pass TariffConstructorStartParams as the first injection parameter, because
     * elementAt(0, ...) reads index 0 as that type.
     */
    fun Module.registerViewModel(): KoinDefinition<TariffConstructorViewModel> =
        factory {
            // The interactor is built directly instead of being registered, so each view model
            // gets its own instance over the shared api and mapper. The coordinator lookup uses
            // the same TypeQualifier that NavigationDependencies registers.
            TariffConstructorViewModel(
                params = it.elementAt(0, TariffConstructorStartParams::class),
                coroutineRunner = get(),
                errorMapper = get(),
                tariffConstructorInteractor = TariffConstructorInteractor(
                    api = get<ConstructorApi>(),
                    dtoMapper = get<ConstructorDtoMapper>()
                ),
                tariffPaymentPeriodObserver = get<TariffPaymentPeriodObserver>(),
                insuranceWorker = get<InsuranceWorker>(),
                coordinator = get<Coordinator<TariffConstructorPath>>(TypeQualifier(TariffConstructorPath::class)),
                insuranceActionProcessor = get<InsuranceActionProcessor>(),
                commonActionProcessor = get<CommonActionProcessor>()
            )
        }
}
