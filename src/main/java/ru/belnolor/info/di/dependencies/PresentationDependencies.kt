/*
 * Registers the terms-of-service and about view models as Koin factories, so each request builds a
 * new instance. Both view models fetch their coordinator by the InfoPath qualifier.
 */
package ru.belnolor.info.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.belnolor.info.presentation.base.about.AboutViewModel
import ru.belnolor.info.presentation.base.router.InfoPath
import ru.belnolor.info.presentation.base.terms.TermsOfServiceViewModel
import ru.belnolor.info.presentation.base.terms.mapper.TermsOfServiceUiDataMapper

internal object PresentationDependencies {

    fun registerViewModels(module: Module) = with(module) {
        factory<TermsOfServiceViewModel> { createTermsOfServiceViewModel() }
        factory<AboutViewModel> { createAboutViewModel() }
    }

    private fun Scope.createTermsOfServiceViewModel() = TermsOfServiceViewModel(
        interactor = get(),
        coordinator = get(named<InfoPath>()),
        errorMapper = get(),
        uiDataMapper = TermsOfServiceUiDataMapper(get()),
        coroutineRunner = get(),
        dispatchersProvider = get(),
        commonActionProcessor = get()
    )

    private fun Scope.createAboutViewModel() = AboutViewModel(
        resourceManager = get(),
        appInfoProvider = get(),
        coordinator = get(named<InfoPath>()),
        coroutineRunner = get(),
    )
}
