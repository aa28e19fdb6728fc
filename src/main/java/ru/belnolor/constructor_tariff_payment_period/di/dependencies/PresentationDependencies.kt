/*
 * Declares how the tariff payment period view model is assembled. Shared services are resolved
 * from Koin, while the UI and data mappers are built new for each view model from injected parts.
 */
package ru.belnolor.constructor_tariff_payment_period.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.constructor_tariff_payment_period.data.mapper.TariffPaymentPeriodDataMapper
import ru.belnolor.constructor_tariff_payment_period.navigation.TariffPaymentPeriodStartParams
import ru.belnolor.constructor_tariff_payment_period.presentation.TariffPaymentPeriodViewModel
import ru.belnolor.constructor_tariff_payment_period.presentation.mapper.TariffPaymentPeriodUiDataMapper

/**
 * [module] для презентации фичи выбора периода оплаты тарифа
 */
internal object PresentationDependencies {

    /**
     * Adds the definition to the given module and returns it so the caller can chain further
     * options.
     */
    fun defineViewModel(
        module: Module,
        params: () -> TariffPaymentPeriodStartParams
    ): KoinDefinition<TariffPaymentPeriodViewModel> {
        // A factory, so every resolution yields a new view model, new mappers and a fresh call to
        // params.
        return module.factory {
            // Each argument except startParams and the two mappers is looked up in Koin, so those
            // types must be registered in a loaded module or creation fails.
            TariffPaymentPeriodViewModel(
                coroutineRunner = get(),
                startParams = params(),
                uiDataMapper = TariffPaymentPeriodUiDataMapper(
                    headerMapper = get(),
                    commonBlockMapper = get(),
                    resourceManager = get()
                ),
                dataMapper = TariffPaymentPeriodDataMapper(
                    gson = get(),
                    moduleDtoMapper = get(),
                    actionDtoMapper = get()
                ),
                publisher = get(),
                detailsActionObserver = get(),
                commonActionProcessor = get()
            )
        }
    }
}
