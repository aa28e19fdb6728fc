/*
 * Hosts the payment method widget in Compose. It sets up a Koin module loader for the widget's
 * module, gets a view model that is built from the widget data, and renders that view model's
 * state. State moves from the view model's flow into PaymentMethodWidgetLayout, and user actions
 * go back to the view model through onUiAction.
 */
package ru.belnolor.bank_cards.ui.payment_method

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.getKoin
import org.koin.compose.module.CompositionKoinModuleLoader
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.belnolor.bank_cards.di.payment_methods.PaymentMethodWidgetModule
import ru.belnolor.bank_cards.presentation.payment_method.PaymentMethodWidgetViewModel
import ru.belnolor.bank_cards_ui.presentation.PaymentMethodWidgetData

@OptIn(KoinInternalApi::class)
@Composable
internal fun PaymentMethodWidget(
    data: PaymentMethodWidgetData,
    modifier: Modifier = Modifier,
) {
    val scope = getKoin()
    // Remembered, so the loader is created once and kept while this widget stays in the
    // composition.
    val loadModule = remember {
        CompositionKoinModuleLoader(
            koinModules(),
            scope,
            true,
            false,
        )
    }
    // Keyed on data, so a new factory that carries the current data is made each time data
    // changes.
    val parametersFactory = remember(data) { { createParameters(data = data) } }
    val viewModel = koinViewModel<PaymentMethodWidgetViewModel>(parameters = parametersFactory)

    val layoutData = collectLayoutData(viewModel.state.collectAsStateWithLifecycle())
    // The remembered method reference keeps the same lambda across recompositions for as long as
    // the view model instance stays the same.
    val onAction = remember(viewModel) { viewModel::onUiAction }

    PaymentMethodWidgetLayout(
        data = layoutData,
        modifier = modifier,
        onAction = onAction,
    )
}

private fun koinModules(): List<Module> {
    return listOf(PaymentMethodWidgetModule.createModule())
}

private fun createParameters(data: PaymentMethodWidgetData): ParametersHolder {
    return parametersOf(data)
}

private fun collectLayoutData(state: State<PaymentMethodWidgetLayoutUiData>): PaymentMethodWidgetLayoutUiData {
    return state.value
}
