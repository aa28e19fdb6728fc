/*
 * Shows a rent's incidents in a bottom sheet built on DeliSheetFragment, with item clicks routed
 * to the view model through an adapter delegate. The view model comes from
 * IncidentsDialogViewModelFactory, which gets the start params taken from the arguments. On each
 * view restore the fragment collects commands that scroll the header's chip row, then asks the
 * view model to restore the scroll. Hiding the sheet notifies the view model before the base class
 * handles it.
 */
package ru.belnolor.rents_history.ui.ride_route

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.koin.core.parameter.parametersOf
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.navigation.IncidentsDialogStartParams
import ru.belnolor.rents_history.presentation.ride_route.IncidentsDialogViewCommand
import ru.belnolor.rents_history.presentation.ride_route.IncidentsDialogViewModel
import ru.belnolor.rents_history.ui.ride_route.delegate.IncidentDialogItemDelegate
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

/**
 * The sheet over the ride's route listing its incidents, grouped by chips in the header. Its
 * definitions come from the route activity's module (RideRouteFeatureModule).
 */
internal class IncidentsDialogFragment : DeliSheetFragment() {

    private val startParams: IncidentsDialogStartParams by lazy { requireStartParams() }

    /**
     * The view model is built lazily by the factory rather than a Koin delegate. A factory
     * returning another type would fail at this cast.
     */
    override val viewModel: IncidentsDialogViewModel by lazy {
        IncidentsDialogViewModelFactory(this, null) { parametersOf(startParams) }
            .invoke() as IncidentsDialogViewModel
    }

    override fun getDefaultModules(): List<AdapterDelegate> = listOf(
        IncidentDialogItemDelegate(IncidentsDialogItemClick(viewModel))
    )

    override fun onViewRestore() {
        super.onViewRestore()
        // Commands are collected before restoreScroll is called, so any command that call emits
        // already has a collector.
        viewModel.commands.observeFlow(viewLifecycleOwner, ::handleCommand)
        viewModel.restoreScroll()
    }

    override fun onHidden() {
        // The view model hears of the close before the base class finishes hiding the sheet.
        viewModel.onClose()
        super.onHidden()
    }

    private fun handleCommand(command: IncidentsDialogViewCommand) {
        // The as? cast yields null when the header's extra view is not a RecyclerView, and the
        // scroll is then skipped.
        when (command) {
            is IncidentsDialogViewCommand.ScrollGroupsToPosition ->
                (viewBinding.header.getExtraViewContainer() as? RecyclerView)
                    ?.smoothScrollToPosition(command.position)
        }
    }

    companion object {

        fun newInstance(params: IncidentsDialogStartParams): Fragment =
            IncidentsDialogFragment().apply { arguments = params.toBundle() }

        /** Title of the sheet over a route shown day by day; formatted with the day. */
        @StringRes
        fun deliMapRouteTitleRes(): Int = R.string.incident_dialog_date_title

        @StringRes
        fun defaultTitleRes(): Int = R.string.incident_dialog_title
    }
}
