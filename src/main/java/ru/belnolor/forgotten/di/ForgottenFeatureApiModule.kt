/*
 * Declares one shared ForgottenSendResultInteractor, through which screens publish a send result
 * that others observe. featureApiModule delegates to declareSendResultDefinition, which builds the
 * interactor over a MutableSharedFlow and binds that single instance to both interfaces.
 */
package ru.belnolor.forgotten.di

import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.forgotten.data.interactor.ForgottenSendResultInteractor
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultObserver
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultPublisher

object ForgottenFeatureApiModule {

    private fun declareSendResultDefinition(module: Module) {
        with(module) {
            val definitionBody:
                    Scope.(ParametersHolder) -> ForgottenSendResultInteractor =
                { ForgottenSendResultInteractor(flow = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)) }

            // One instance serves both the observer and the publisher side
            single(definition = definitionBody) binds arrayOf(
                ForgottenSendResultObserver::class,
                ForgottenSendResultPublisher::class,
            )
        }
    }

    fun featureApiModule(): Module = module {
        declareSendResultDefinition(this)
    }
}
