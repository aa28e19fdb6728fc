/*
 * Declares a Koin factory for AgreementViewModel that takes AgreementStartParams as a definition
 * parameter and resolves every other argument from the container.
 */
package ru.belnolor.agreement.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.agreement.navigation.AgreementPath
import ru.belnolor.agreement.navigation.AgreementStartParams
import ru.belnolor.agreement.presentation.AgreementViewModel

internal object PresentationDependencies {

    fun Module.declareViewModel(): KoinDefinition<AgreementViewModel> {
        // The caller must pass the start params, for example with parametersOf, or destructuring
        // fails. The coordinator is resolved with the same AgreementPath qualifier that the
        // navigation module registers, so the two must match.
        return factory { (startParams: AgreementStartParams) ->
            AgreementViewModel(
                savedStateHandle = get(),
                params = startParams,
                agreementInteractor = get(),
                getProfileInteractor = get(),
                resourceManager = get(),
                coordinator = get(TypeQualifier(AgreementPath::class)),
                analytics = get(),
                agreementEvents = get(),
                errorMapper = get(),
                coroutineRunner = get(),
                dispatchersProvider = get()
            )
        }
    }
}
