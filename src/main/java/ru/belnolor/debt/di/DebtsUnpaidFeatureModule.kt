/*
 * Builds a per-launch Koin module that supplies the unpaid-debts ViewModel with its start
 * parameters and collaborators. The remaining collaborators are resolved from definitions
 * registered elsewhere in the graph.
 */
package ru.belnolor.debt.di

import org.koin.core.module.Module
import org.koin.core.qualifier.qualifier
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.debt.navigation.DebtsUnpdaidStartParams
import ru.belnolor.debt.presentation.unpaid.DebtsUnpaidViewModel
import ru.belnolor.debt.presentation.unpaid.mapper.DebtsUnpaidDetailsDataMapper
import ru.belnolor.debt.presentation.unpaid.mapper.DebtsUnpaidUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner

object DebtsUnpaidFeatureModule {

    fun createModule(params: DebtsUnpdaidStartParams): Module =
        org.koin.dsl.module {
            // factory gives a new ViewModel per resolution. params is captured from createModule,
            // so different start parameters need a new module.
            factory {
                // The DebtPath qualifier picks which Coordinator binding is injected. The mappers
                // are built inline rather than registered, so each ViewModel gets its own.
                DebtsUnpaidViewModel(
                    coroutineRunner = get<CoroutineRunner>(),
                    startParams = params,
                    coordinator = get<Coordinator<DebtPath>>(qualifier<DebtPath>()),
                    uiDataMapper = DebtsUnpaidUiDataMapper(
                        bottomSheetHeaderMapper = get(),
                        actionButtonMapper = get(),
                    ),
                    detailsDataMapper = DebtsUnpaidDetailsDataMapper(
                        gson = get(),
                        buttonDtoMapper = get(),
                    ),
                    payResultObserver = get(),
                    dialogStatePublisher = get(),
                    actionProcessor = get()
                )
            }
        }
}
