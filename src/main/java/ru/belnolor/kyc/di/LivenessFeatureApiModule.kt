/*
 * Builds the Koin module that other features share. It holds one KycActionInteractor registered
 * under both its observer and publisher interfaces, and a singleton UserVerificator wired to the
 * liveness provider.
 */
package ru.belnolor.kyc.di

import android.app.Activity
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.kyc.data.interactor.KycActionInteractor
import ru.belnolor.kyc.data.interactor.LivenessInteractor
import ru.belnolor.kyc.data.interactor.UserVerificator
import ru.belnolor.kyc.domain.interactor.KycActionObserver
import ru.belnolor.kyc.domain.interactor.KycActionPublisher
import ru.belnolor.liveness.DeliLivenessProvider
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.coroutine.CoroutineRunner

object LivenessFeatureApiModule {

    fun createModule(): Module = module { declareInteractors(this) }

    private fun declareInteractors(module: Module) {
        with(module) {

            // Both interfaces resolve to this one instance rather than to separate objects.
            single { KycActionInteractor() } binds arrayOf(KycActionObserver::class, KycActionPublisher::class)

            single {
                UserVerificator(
                    livenessProvider = DeliLivenessProvider { currentActivity() },
                    interactor = get<LivenessInteractor>(),
                    runner = get<CoroutineRunner>()
                )
            }
        }
    }

    private fun Scope.currentActivity(): Activity? = get<ActivityManager>().currentActivity
}
