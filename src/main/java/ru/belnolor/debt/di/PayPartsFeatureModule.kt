/*
 * Builds a per-launch Koin module for the pay-in-parts ViewModel. It binds the start parameters,
 * the DebtPath-qualified coordinator and two mappers constructed inline rather than taken from the
 * graph.
 */
package ru.belnolor.debt.di

import org.koin.core.module.Module
import org.koin.core.qualifier.qualifier
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.debt.navigation.params.PayPartsParams
import ru.belnolor.debt.presentation.parts.PayPartsViewModel
import ru.belnolor.debt.presentation.parts.mapper.PayPartsDataMapper
import ru.belnolor.debt.presentation.parts.mapper.PayPartsUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner

object PayPartsFeatureModule {

    /**
     * The definitions capture params, so the module has to be rebuilt for each new set of
     * parameters.
     */
    fun createModule(params: PayPartsParams): Module =
        org.koin.dsl.module {
            // Each resolution creates a new ViewModel and new mapper instances, all sharing the
            // same captured params.
            factory {
                PayPartsViewModel(
                    coroutineRunner = get<CoroutineRunner>(),
                    startParams = params,
                    coordinator = get<Coordinator<DebtPath>>(qualifier<DebtPath>()),
                    uiDataMapper = PayPartsUiDataMapper(
                        bottomSheetHeaderUiDataMapper = get()
                    ),
                    dataMapper = PayPartsDataMapper(
                        gson = get(),
                        actionMapper = get(),
                    ),
                    debtsUnpaidPayResultObserver = get(),
                    paymentOverlayPublisher = get(),
                    commonActionProcessor = get()
                )
            }
        }
}
