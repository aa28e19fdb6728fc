/*
 * Shows a trip's details. A view model resolved through Koin and built with this fragment's
 * argument pushes view states, which drive the toolbar, the description, the bill view and the
 * list. It also sends one-off events, and an error event opens the error screen. Clicks on list
 * items and on the bill go back to the view model, and the base fragment's start hook triggers the
 * view model's onStart.
 */
package ru.belnolor.trips.ui.trip_info

import adapters.TripInfoAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import decorations.TripInfoItemDecoration
import kotlinx.android.synthetic.main.fragment_trip_info.*
import livedata.observeEvent
import livedata.observeState
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import plugins.FragmentPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.trips.presentation.trip_info.TripInfoViewModel
import tripinfostate.TripInfoEvent
import tripsresources.R
import uiutils.requireArgument
import uiutils.setVisible

class TripInfoFragment : BaseFragment(R.layout.fragment_trip_info) {

    // Resolved through Koin and registered as an observer of this fragment's lifecycle
    private val viewModel: TripInfoViewModel by lazy {
        // The inner lazy is read at once, so the outer lazy both creates the view model and adds
        // it as a lifecycle observer, and this happens only on first access.
        val model = lazy(LazyThreadSafetyMode.NONE) {
            getViewModel(null, null, { ViewModelOwner.from(this, this) }, TripInfoViewModel::class) {
                // The fragment's required argument becomes a Koin parameter for building the view
                // model.
                parametersOf(requireArgument())
            }
        }.value
        lifecycle.addObserver(model)
        model
    }

    private val adapter: TripInfoAdapter by lazy {
        TripInfoAdapter(
            { viewModel.onHeaderClick() },
            { viewModel.onTextClick(it) },
            { viewModel.onItemClick(it) }
        )
    }

    private val errorPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin { context }
    }

    /**
     * Registering the error plugin as a page of the base fragment lets errorPlugin.show display an
     * error screen.
     */
    override fun getPages(): List<FragmentPlugin> = listOf(errorPlugin)

    override fun onActivityCreated() {
        super.onActivityCreated()

        viewModel.viewState.observeState(viewLifecycleOwner) { viewState ->
            toolbar.setB2bStyle(viewState.isB2b)
            toolbar.setTitle(viewState.title)

            rateDescription.setVisible(viewState.isDescriptionVisible)

            bill_view.setAmount(viewState.amount)
            // An empty amount string hides the bill view completely, rather than showing it blank.
            bill_view.setVisible(viewState.amount.isNotEmpty())

            // Each new state replaces the list content in full.
            adapter.setItems(viewState.items)
        }

        viewModel.events.observeEvent(viewLifecycleOwner) { event ->
            if (event is TripInfoEvent.Error) {
                errorPlugin.show(event.title, event.message)
            }
        }
    }

    override fun onViewModelStart() {
        super.onViewModelStart()

        viewModel.onStart()
    }

    override fun onViewCreated() {
        super.onViewCreated()

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified name is needed because a bare adapter inside apply means the
            // RecyclerView's own property.
            adapter = this@TripInfoFragment.adapter
            addItemDecoration(TripInfoItemDecoration(context))
        }

        bill_view.setOnBillClickListener { viewModel.onBillClick() }
    }
}
