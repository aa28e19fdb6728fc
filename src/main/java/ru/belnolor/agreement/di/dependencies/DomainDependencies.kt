/*
 * Registers two Koin factories for the agreement domain, one for analytic events built from a
 * resolved regionInteractor and one for the interactor built from a resolved repo, so each request
 * creates a new instance.
 */
package ru.belnolor.agreement.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.agreement.data.analytics.AgreementEventsImpl
import ru.belnolor.agreement.data.interactor.AgreementInteractorImpl
import ru.belnolor.agreement.domain.analytics.AgreementEvents
import ru.belnolor.agreement.domain.interactor.AgreementInteractor

internal object DomainDependencies {

    /**
     * Only the interactor definition is returned, but the events factory is registered on the
     * module too.
     */
    fun Module.declareDependencies(): KoinDefinition<AgreementInteractor> {
        factory<AgreementEvents> {
            AgreementEventsImpl(
                regionInteractor = get()
            )
        }

        return factory<AgreementInteractor> {
            AgreementInteractorImpl(
                repo = get()
            )
        }
    }
}
