/*
 * Builds a Koin module for the disclaimer screen. disclaimerModule hands the start params to
 * declareDisclaimerDefinition, which registers a factory that creates a new
 * ForgottenDisclaimerViewModel on every request. Each view model gets its own UI data mapper over
 * the graph's ResourceManager. Its send-result publisher is the single that
 * ForgottenFeatureApiModule binds to both the publisher and the observer, so whatever it publishes
 * reaches that shared instance.
 */
package ru.belnolor.forgotten.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultPublisher
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.forgotten.navigation.ForgottenStartParams
import ru.belnolor.forgotten.presentation.ForgottenDisclaimerViewModel
import ru.belnolor.forgotten.presentation.mapper.ForgottenDisclaimerUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager

object ForgottenDisclaimerFeatureModule {

    private fun declareDisclaimerDefinition(
        params: ForgottenStartParams,
        module: Module,
    ) {
        with(module) {
            // The coordinator uses the ForgottenPath type qualifier, matching the one
            // ForgottenRootFeatureModule registers coordinator dependencies under.
            factory<ForgottenDisclaimerViewModel> {
                ForgottenDisclaimerViewModel(
                    coroutineRunner = get<CoroutineRunner>(),
                    params = params,
                    uiDataMapper = ForgottenDisclaimerUiDataMapper(get<ResourceManager>()),
                    coordinator = get<Coordinator<ForgottenPath>>(TypeQualifier(ForgottenPath::class)),
                    sendResultPublisher = get<ForgottenSendResultPublisher>(),
                    actionProcessor = get<CommonActionProcessor>(),
                )
            }
        }
    }

    fun disclaimerModule(params: ForgottenStartParams) = module {
        declareDisclaimerDefinition(params, this)
    }
}
