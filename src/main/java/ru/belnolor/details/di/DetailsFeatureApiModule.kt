/*
 * Koin module with the details feature's shared bindings: one action holder and one router. The
 * holder is a single instance bound to both the publisher and the observer interfaces, so actions
 * published anywhere reach every collector of the same flow.
 */
package ru.belnolor.details.di

import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.details.data.interactor.DetailsActionStateHolder
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.details.domain.interactor.DetailsActionPublisher
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.details.navigation.DetailsRouterImpl

object DetailsFeatureApiModule {

    fun createModule(): Module {
        return module {
            single<DetailsActionStateHolder> {
                // The unbounded extra buffer means tryEmit is never refused for lack of room; with
                // no replay, late collectors miss earlier actions.
                DetailsActionStateHolder(
                    actionFlow = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
                )
            } binds arrayOf(
                DetailsActionPublisher::class,
                DetailsActionObserver::class
            )

            // The router gets its activity manager from the container.
            single {
                DetailsRouterImpl(
                    activityManager = get()
                )
            } bind DetailsFeatureRouter::class
        }
    }

}
