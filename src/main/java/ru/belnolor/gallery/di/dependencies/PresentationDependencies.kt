/*
 * Registers the gallery presentation layer in Koin, with the toast and button factories as singles
 * and GalleryViewModel as a factory. The view model gets its start params from the parameters the
 * caller supplies and every other dependency from the container. That includes the coordinator
 * bound under the GalleryPath qualifier.
 */
package ru.belnolor.gallery.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.gallery.domain.interactor.GalleryActionsPublisher
import ru.belnolor.gallery.navigation.GalleryPath
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery.presentation.GalleryViewModel
import ru.belnolor.gallery.presentation.mapper.GalleryButtonsFactory
import ru.belnolor.gallery.presentation.mapper.GalleryPhotoUiDataMapper
import ru.belnolor.gallery.presentation.mapper.GalleryToastFactory
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager

internal object PresentationDependencies {

    fun Module.registerPresentation(): KoinDefinition<GalleryViewModel> {
        // singleOf resolves the constructor arguments from the container when the instance is
        // first requested.
        singleOf(::GalleryToastFactory)

        singleOf(::GalleryButtonsFactory)

        // A factory builds a fresh view model on every request, each with its own start params.
        // Its definition is what registerPresentation returns.
        return factory {
            createViewModel(it)
        }
    }

    private fun Scope.createViewModel(parametersHolder: ParametersHolder): GalleryViewModel {
        // The first injected parameter must be a GalleryStartParams, or resolution fails in
        // elementAt. A new GalleryPhotoUiDataMapper is built for each view model rather than taken
        // from Koin.
        return GalleryViewModel(
            params = parametersHolder.elementAt<GalleryStartParams>(0, GalleryStartParams::class),
            uiDataMapper = GalleryPhotoUiDataMapper(
                styleProvider = get<ActionButtonStyleProvider>(),
                resourceManager = get<ResourceManager>()
            ),
            coordinator = get<Coordinator<GalleryPath>>(TypeQualifier(GalleryPath::class)),
            galleryActionsPublisher = get<GalleryActionsPublisher>(),
            commonActionProcessor = get<CommonActionProcessor>(),
            coroutineRunner = get<CoroutineRunner>(),
            toastManager = get<ToastManager>(),
            toastFactory = get<GalleryToastFactory>(),
            buttonFactory = get<GalleryButtonsFactory>(),
        )
    }
}
