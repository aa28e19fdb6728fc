/*
 * Declares how KycViewModel is built. A factory takes KycStartParams as a lookup parameter and
 * resolves the other dependencies from Koin. It creates the two KYC mappers inline, so each view
 * model gets its own instances.
 */
package ru.belnolor.kyc.di.dependencies

import androidx.lifecycle.SavedStateHandle
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.kyc.data.interactor.UserVerificator
import ru.belnolor.kyc.domain.interactor.KycActionPublisher
import ru.belnolor.kyc.navigation.KycPath
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.kyc.presentation.KycViewModel
import ru.belnolor.kyc.presentation.mapper.KycDialogMapper
import ru.belnolor.kyc.presentation.mapper.KycParamsMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager

object PresentationDependencies {

    internal fun Module.registerDefinitions(): KoinDefinition<KycViewModel> =
        factory { (startParams: KycStartParams) ->
            KycViewModel(
                savedState = get<SavedStateHandle>(),
                startParams = startParams,
                dialogMapper = KycDialogMapper(
                    resourceManager = get<ResourceManager>(),
                    styleProvider = get<ActionButtonStyleProvider>()
                ),
                userVerificator = get<UserVerificator>(),
                paramsMapper = KycParamsMapper(),
                errorMapper = get<ErrorUiMapper>(),
                actionPublisher = get<KycActionPublisher>(),
                coordinator = get<Coordinator<KycPath>>(TypeQualifier(KycPath::class)),
                coroutineRunner = get<CoroutineRunner>(),
            )
        }
}
