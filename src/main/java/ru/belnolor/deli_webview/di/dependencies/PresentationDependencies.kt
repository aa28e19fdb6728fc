/*
 * Registers the WebView screen's view model and UI data mapper as Koin factories. Each view model
 * resolution creates its own dispatcher providers and coroutine runner, and uses the Android
 * context's cache directory path. It also pulls the repository and mapper from the same graph.
 */
package ru.belnolor.deli_webview.di.dependencies

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.deli_webview.domain.PdfRepository
import ru.belnolor.deli_webview.presentation.DeliWebViewModel
import ru.belnolor.deli_webview.presentation.mapper.DeliWebViewUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

public object PresentationDependencies {

    internal fun registerPresentation(module: Module): KoinDefinition<DeliWebViewUiDataMapper> {
        // Without resolution parameters, default Arguments are used. The mapper can be fetched
        // here even though it is registered below, because this lambda runs only on resolution.
        module.factory { params ->
            DeliWebViewModel(
                coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
                arguments = params.getOrNull<DeliWebViewModel.Arguments>() ?: DeliWebViewModel.Arguments(),
                cacheDir = androidContext().cacheDir.absolutePath,
                pdfRepository = get<PdfRepository>(),
                dataMapper = get<DeliWebViewUiDataMapper>(),
                dispatchersProvider = DispatchersProviderImpl(),
            )
        }

        // Only the mapper's definition is returned; the view model's definition is discarded.
        return module.factory {
            DeliWebViewUiDataMapper(
                context = androidApplication(),
            )
        }
    }
}
