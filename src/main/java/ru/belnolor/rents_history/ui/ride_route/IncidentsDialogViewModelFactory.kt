/*
 * Supplies the incidents dialog view model as a () -> BaseViewModel function. Each invoke resolves
 * IncidentsDialogViewModel through Koin's fragment viewModel delegate, using the given qualifier
 * and parameters.
 */
package ru.belnolor.rents_history.ui.ride_route

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.rents_history.presentation.ride_route.IncidentsDialogViewModel

internal class IncidentsDialogViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BaseViewModel {

    override fun invoke(): BaseViewModel {
        return fragment.viewModel<IncidentsDialogViewModel>(qualifier, parameters = parameters).value
            .also {
                // Reading value forces the lazy lookup right away. The view model is then
                // registered as an observer of the fragment's lifecycle on every invoke.
                fragment.lifecycle.addObserver(it)
            }
    }
}
