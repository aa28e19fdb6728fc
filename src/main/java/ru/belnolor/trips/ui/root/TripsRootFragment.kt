/*
 * Hosts a tab strip over a view pager whose pages and tabs come from the view model's state. A
 * page change in the pager is reported to the view model, and a SelectPage event moves the pager
 * without animation. State also sets the toolbar style and title and the shimmer visibility. The
 * view model is told its views are ready only after the pager and tabs are linked.
 */
package ru.belnolor.trips.ui.root

import base.PlaceholderStyle
import extensions.onPageSelected
import extensions.setVisible
import kotlinx.android.synthetic.main.fragment_trips_root.*
import livedata.observeData
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.belnolor.trips.presentation.root.TripsRootViewModel
import trips.R
import tripsadapter.TabMediator
import tripsadapter.TripsPagerAdapter
import tripsmodel.TripsRootEvent
import tripsmodel.TripsRootState
import tripstabs.TabsAdapter
import kotlin.LazyThreadSafetyMode

class TripsRootFragment : PlaceholderStyle(R.layout.fragment_trips_root) {

    /**
     * Takes no parameters and follows the fragment's lifecycle.
     */
    private val viewModel: TripsRootViewModel by lazy {
        val model = lazy(LazyThreadSafetyMode.NONE) {
            getViewModel(
                qualifier = null,
                state = null,
                owner = { ViewModelOwner.from(this, this) },
                clazz = TripsRootViewModel::class,
                parameters = null,
            )
        }.value
        // The view model follows the fragment's lifecycle.
        lifecycle.addObserver(model)
        model
    }

    private val pagerAdapter: TripsPagerAdapter by lazy {
        // childFragmentManager keeps the page fragments nested under this fragment.
        TripsPagerAdapter(childFragmentManager)
    }

    private val tabsAdapter: TabsAdapter by lazy {
        TabsAdapter()
    }

    private val tabMediator: TabMediator by lazy {
        // The tab layout is given as a lambda, so the view is looked up when the mediator uses it,
        // not when it is built.
        TabMediator(tabLayout = { trips_tabs })
    }

    override fun onReady() {
        super.onReady()
        viewModel.onStart()
    }

    override fun onSetup() {
        super.onSetup()
        trips_pager.onPageSelected { position: Int -> viewModel.onPageChanged(position) }
        trips_pager.adapter = pagerAdapter
        trips_tabs.setupWithViewPager(trips_pager)
        // Called after the adapter is set and the tabs are linked, so the view model works with a
        // fully wired pager.
        viewModel.onViewsReady()
    }

    override fun onBind() {
        super.onBind()
        viewModel.state
            .observeData(viewLifecycleOwner) { state: TripsRootState ->
                trips_toolbar.setB2bStyle(state.isB2b)
                trips_toolbar.title = state.title
                // Pages and tab descriptors come from the same list, so page i matches tab i.
                pagerAdapter.setPages(tabsAdapter.toPages(state.tabs))
                tabMediator.setTabs(state.tabs.map { it.tab })
                tripsShimmerView.setVisible(state.isShimmerVisible)
            }

        viewModel.events
            .observeData(viewLifecycleOwner) { event: TripsRootEvent ->
                when (event) {
                    is TripsRootEvent.SelectPage -> {
                        // false jumps straight to the page with no smooth scroll.
                        trips_pager.setCurrentItem(event.position, false)
                    }
                }
            }
    }
}
