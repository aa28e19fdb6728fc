/*
 * Tells Koin how to build the pay screen's view model, taking PayFullParams from the caller's
 * parameters.
 */
package ru.belnolor.debt.di.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.debt.navigation.params.PayFullParams
import ru.belnolor.debt.presentation.pay.PayViewModel

internal object PresentationDependencies {

    /**
     * Callers must pass a PayFullParams when requesting this view model; the router comes by the
     * DebtPath qualifier, the rest by type.
     */
    fun Module.declarePayViewModel() = viewModel { (params: PayFullParams) ->
        PayViewModel(get(), get(), params, get(qualifier = named<DebtPath>()), get(), get(), get())
    }
}
