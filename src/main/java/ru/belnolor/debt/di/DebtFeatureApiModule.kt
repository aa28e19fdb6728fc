/*
 * Registers the debt feature's data-layer singletons in Koin: the Retrofit API, the two DTO
 * mappers, the unpaid interactor, the dialog state holder and the pay router. The interactor and
 * the state holder are each bound to several interfaces. Every consumer of those interfaces
 * therefore shares one instance and its flows.
 */
package ru.belnolor.debt.di

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.debt.data.api.DebtApi
import ru.belnolor.debt.data.interactor.DebtsUnpaidInteractorImpl
import ru.belnolor.debt.data.mapper.DebtsDtoMapper
import ru.belnolor.debt.data.mapper.PayDtoMapper
import ru.belnolor.debt.domain.interactor.DebtsDialogStateObserver
import ru.belnolor.debt.domain.interactor.DebtsDialogStatePublisher
import ru.belnolor.debt.domain.interactor.DebtsUnpaidInteractor
import ru.belnolor.debt.domain.interactor.DebtsUnpaidObserver
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.domain.state_holder.DebtsDialogStateHolder
import ru.belnolor.debt.navigation.DebtsPayFeatureRouter
import ru.belnolor.debt.navigation.DebtsPayFeatureRouterImpl

object DebtFeatureApiModule {

    fun createModule(): Module =
        module {
            single { get<Retrofit>().create(DebtApi::class.java) }

            single {
                // The SharedFlow has no replay but an unbounded extra buffer, so tryEmit never
                // fails for lack of buffer space. The StateFlow starts at false and gives its
                // latest value to each new collector.
                DebtsUnpaidInteractorImpl(
                    debtApi = get(),
                    debtsDtoMapper = get(),
                    payDtoMapper = get(),
                    payResultPublisher = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE),
                    unpaidPublisher = MutableStateFlow(false),
                )
            } binds arrayOf(
                DebtsUnpaidInteractor::class,
                DebtsUnpaidPayResultObserver::class,
                DebtsUnpaidObserver::class,
            )

            single {
                DebtsDtoMapper(
                    gson = get(),
                    notificationMapper = get(),
                )
            }

            single {
                PayDtoMapper(
                    jsonReader = get()
                )
            }

            // Publisher and observer resolve to the same holder, so state published through one is
            // seen through the other.
            single { DebtsDialogStateHolder() } binds arrayOf(
                DebtsDialogStatePublisher::class,
                DebtsDialogStateObserver::class,
            )

            singleOf(::DebtsPayFeatureRouterImpl) bind DebtsPayFeatureRouter::class
        }

}
