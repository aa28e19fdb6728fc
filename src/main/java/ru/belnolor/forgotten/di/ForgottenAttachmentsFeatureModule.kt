/*
 * Builds a Koin module that supplies the attachments screen's view model, with the given start
 * params captured in its definition. attachmentsModule delegates to declareAttachmentsDefinition.
 * Each created view model gets a fresh UI data mapper, while its runner, coordinator and action
 * processor are resolved from the graph at creation time.
 */
package ru.belnolor.forgotten.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.forgotten.navigation.params.ForgottenAttachmentsStartParams
import ru.belnolor.forgotten.presentation.ForgottenAttachmentsViewModel
import ru.belnolor.forgotten.presentation.mapper.ForgottenAttachmentsUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager
import org.koin.core.qualifier.TypeQualifier

object ForgottenAttachmentsFeatureModule {

    private fun declareAttachmentsDefinition(
        params: ForgottenAttachmentsStartParams,
        module: Module,
    ) {
        with(module) {
            // This is a factory, so every request makes a new view model, but all of them share
            // the same captured params object.
            factory<ForgottenAttachmentsViewModel> {
                // The coordinator is looked up under the ForgottenPath type qualifier, the same
                // one ForgottenRootFeatureModule passes to
                // CoordinatorDependencies.registerDependencies.
                ForgottenAttachmentsViewModel(
                    coroutineRunner = get<CoroutineRunner>(),
                    params = params,
                    uiDataMapper = ForgottenAttachmentsUiDataMapper(get<ResourceManager>()),
                    coordinator = get<Coordinator<ForgottenPath>>(TypeQualifier(ForgottenPath::class)),
                    actionProcessor = get<CommonActionProcessor>(),
                )
            }
        }
    }

    fun attachmentsModule(params: ForgottenAttachmentsStartParams) = module {
        declareAttachmentsDefinition(params, this)
    }
}
