/*
 * Registers the offline-mode domain objects into a supplied Koin module, with some as singletons
 * and the BLE pack interactor, encryptor and action interactor as factories. Koin fills each
 * constructor's parameters from the container when the object is requested, so those types must be
 * registered in the same container by then.
 */
package ru.belnolor.offline_mode.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.binds
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.offline_mode.OfflineModeManagerImpl
import ru.belnolor.offline_mode.data.local.BlePackEncryptor
import ru.belnolor.offline_mode.data.repository.OfflineModeRentInfoRepository
import ru.belnolor.offline_mode.domain.OfflineModeAnalyticSender
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.interactor.BlePackInteractor
import ru.belnolor.offline_mode.domain.interactor.BlePackInteractorImpl
import ru.belnolor.offline_mode.domain.interactor.BlePackSynchronizer
import ru.belnolor.offline_mode.domain.interactor.HeartbeatInteractor
import ru.belnolor.offline_mode.domain.interactor.HeartbeatInteractorImpl
import ru.belnolor.offline_mode.domain.interactor.OfflineBleActionInteractor
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingObserver
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingPublisher
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingStateHolder
import ru.belnolor.offline_mode.domain.interactor.sync.BlePackSynchronizerImpl

object DomainDependencies {

    fun inject(module: Module) =
        with(module) {
            singleOf(::HeartbeatInteractorImpl) bind HeartbeatInteractor::class
            singleOf(::OfflineModeManagerImpl) bind OfflineModeManager::class
            // factoryOf builds a new instance on every get(), so each consumer, including the
            // synchronizer below, gets its own BlePackInteractorImpl.
            factoryOf(::BlePackInteractorImpl) bind BlePackInteractor::class
            factoryOf(::BlePackEncryptor)
            factoryOf(::OfflineBleActionInteractor)
            // One holder is bound to both interfaces, so code that publishes blocking changes and
            // code that observes them resolve the same object and share its state.
            singleOf<OfflineModeBlockingStateHolder>(
                ::OfflineModeBlockingStateHolder
            ) binds arrayOf(OfflineModeBlockingPublisher::class, OfflineModeBlockingObserver::class)
            singleOf(::OfflineModeAnalyticSender)
            single {
                createRentInfoRepository()
            }
            single {
                createBlePackSynchronizer()
            }
        }

    /**
     * With no declared return type, this definition is keyed by the concrete
     * OfflineModeRentInfoRepository, and its preferences come from the rentData qualifier rather
     * than the unqualified binding.
     */
    private fun Scope.createRentInfoRepository() =
        OfflineModeRentInfoRepository(
            rentSharedPreferences = get(PrefsQualifiers.rentData),
            getProfileInteractor = get(),
        )

    /**
     * The explicit BlePackSynchronizer return type makes this single resolvable by that interface;
     * for example, offlineModeBlockingObserver receives the shared holder registered above.
     */
    private fun Scope.createBlePackSynchronizer(): BlePackSynchronizer =
        BlePackSynchronizerImpl(
            appStateManager = get(),
            offlineModeManager = get(),
            blePackInteractor = get(),
            offlineModeBlockingObserver = get(),
            rentObserver = get(),
            prolongResultObserver = get(),
            rentInfoRepository = get(),
            dispatchersProvider = get(),
        )
}
