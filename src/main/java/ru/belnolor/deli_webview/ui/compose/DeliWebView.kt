/*
 * Embeds the view-based DeliWebView in Compose and ties it to the composition's owners. On each
 * composition it registers the feature's Koin module, then gets or creates a DeliWebViewModel
 * whose arguments carry the loader flag. The AndroidView factory builds the view once and gives
 * its view tree wrappers of the current ViewModelStoreOwner and LifecycleOwner. The update block
 * then passes the current content to the view whenever it runs.
 */
package ru.belnolor.deli_webview.ui.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.compose.module.rememberKoinModules
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.belnolor.core.viewmodel.interop.AndroidViewLifecycleOwner
import ru.belnolor.core.viewmodel.interop.AndroidViewViewModelStoreOwner
import ru.belnolor.deli_webview.di.DeliWebViewFeatureModule
import ru.belnolor.deli_webview.presentation.DeliWebViewModel
import ru.belnolor.deli_webview.ui.view.DeliWebView

@Composable
public fun DeliWebViewCompose(
    data: DeliWebViewUiData,
    modifier: Modifier = Modifier,
    loaderEnabled: Boolean = true,
) {
    // Registers the feature's Koin modules once for this composition.
    rememberKoinModules { featureModules() }

    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on loaderEnabled, so a new parameters lambda is built only when the flag changes; the
    // lambda form is what koinViewModel accepts as its parameter definition.
    val viewModelParameters = remember(loaderEnabled) { { viewModelArguments(loaderEnabled) } }

    // The returned instance is not used here; the call only gets or creates a DeliWebViewModel
    // with these arguments in the current ViewModelStoreOwner.
    koinViewModel<DeliWebViewModel>(parameters = viewModelParameters)

    // Keyed on both owners so the factory lambda keeps its identity across recompositions unless
    // an owner changes.
    val webViewFactory = remember(viewModelStoreOwner, lifecycleOwner) {
        { context: Context -> createView(viewModelStoreOwner, lifecycleOwner, context) }
    }

    // Keyed on data: a new data value yields a new block, and each run of the block reloads the
    // content into the view.
    val updateViewBlock = remember(data) {
        { view: DeliWebView -> bindView(data, view) }
    }

    AndroidView(
        factory = webViewFactory,
        modifier = modifier,
        update = updateViewBlock,
    )
}

private fun featureModules(): List<Module> {
    return listOf(DeliWebViewFeatureModule.createModule())
}

private fun viewModelArguments(loaderEnabled: Boolean): ParametersHolder {
    return parametersOf(DeliWebViewModel.Arguments(isLoaderEnabled = loaderEnabled))
}

private fun createView(
    viewModelStoreOwner: ViewModelStoreOwner?,
    lifecycleOwner: LifecycleOwner,
    context: Context,
): DeliWebView {
    val deliWebView = DeliWebView(context)

    // With no ViewModelStoreOwner in the composition, neither owner is attached, so the view tree
    // gets no lifecycle owner either.
    if (viewModelStoreOwner != null) {
        deliWebView.setViewTreeViewModelStoreOwner(AndroidViewViewModelStoreOwner(viewModelStoreOwner))
        deliWebView.setViewTreeLifecycleOwner(AndroidViewLifecycleOwner(lifecycleOwner))
    }

    return deliWebView
}

private fun bindView(data: DeliWebViewUiData, view: DeliWebView) {
    view.loadContent(data.content)
}
