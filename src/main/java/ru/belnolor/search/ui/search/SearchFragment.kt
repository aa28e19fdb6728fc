/*
 * Hosts the search sheet: it attaches a BottomSheetNestedScrollBehavior to the options list,
 * builds a horizontal classes list and a wrapping flexbox options list, and renders two view-model
 * streams into them. View setup happens in onBeforeViewRestore, observers are registered in
 * onViewRestore, and onFirstViewRestore asks the view model to initialise. Search state fills both
 * adapters and toggles their containers, while radar state goes to the two extra views that setup
 * installs on the radar action.
 */
package ru.belnolor.search.ui.search

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseSheetFragment
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.toBundle
import android.view.ViewGroup
import ru.belnolor.core.ui.sheet.PeaksBottomSheetBehavior
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.search.R
import ru.belnolor.search.databinding.FragmentSearchBinding
import ru.belnolor.search.navigation.params.SearchStartParams
import ru.belnolor.search.presentation.search.SearchRadarViewState
import ru.belnolor.search.presentation.search.SearchViewModel
import ru.belnolor.search.presentation.search.SearchViewState
import ru.belnolor.search.ui.search.adapter.SearchOptionsAdapter
import ru.belnolor.search.ui.search.view.RadarDescriptionView
import ru.belnolor.search.ui.search.view.RadarSearchImageView
import ru.belnolor.util.android.extensions.applyBottomInset
import ru.belnolor.util.android.extensions.disableOverScroll
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setPaddingPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class SearchFragment : BaseSheetFragment(R.layout.b) {

    companion object {
        /**
         * With null params the fragment gets null arguments.
         */
        fun newInstance(params: SearchStartParams? = null): Fragment =
            SearchFragment().apply {
                arguments = params?.toBundle()
            }
    }

    private val viewBinding by viewBinding(FragmentSearchBinding::bind, R.id.i)
    /**
     * Lazy, so behavior and the setRecyclerView call below always act on one instance.
     */
    private val sheetBehavior by lazy { createSheetBehavior() }
    /**
     * The start params are read from the fragment arguments and passed to the view model as a
     * nullable Koin parameter.
     */
    private val viewModel by viewModel<SearchViewModel> { parametersOf(getParams<SearchStartParams?>()) }
    private val classesAdapter by lazy { createClassesAdapter() }
    private val optionsAdapter by lazy { createOptionsAdapter() }
    /**
     * Dimension sizes are read once and reused for the classes list decoration.
     */
    private val itemSpacing by lazy { getSpacingSize() }
    private val itemPadding by lazy { getPaddingSize() }

    private fun createSheetBehavior(): BottomSheetNestedScrollBehavior {
        return BottomSheetNestedScrollBehavior()
    }

    /**
     * Both adapters share the filter callback and differ only in the selection handler: car
     * classes here, car options below.
     */
    private fun createClassesAdapter() =
        SearchOptionsAdapter(viewModel::onCarClassSelected, viewModel::onFilterClicked)

    private fun createOptionsAdapter() =
        SearchOptionsAdapter(viewModel::onCarOptionSelected, viewModel::onFilterClicked)

    private fun getPaddingSize(): Int =
        dimenPx(R.dimen.c)

    private fun getSpacingSize(): Int =
        dimenPx(R.dimen.d)

    /**
     * The safe cast yields null if the action holds a different or no extra view, and
     * bindRadarState then skips that update.
     */
    private val descriptionView
        get() = viewBinding.setupAction.rightExtraView as? RadarDescriptionView

    private val searchImageView
        get() = viewBinding.setupAction.leftExtraView as? RadarSearchImageView

    override fun onViewRestore() {
        super.onViewRestore()

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.viewStateLiveData.observeNotNull(viewLifecycleOwner, ::bindSearchState)
        viewModel.radarViewStateLiveData.observeNotNull(viewLifecycleOwner, ::bindRadarState)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onBeforeViewRestore() = with(viewBinding) {
        super.onBeforeViewRestore()

        // The cast below holds because behavior always returns sheetBehavior, a
        // BottomSheetNestedScrollBehavior; only the options list is tracked for the lock.
        contentLayout.applyBottomInset()
        (behavior as BottomSheetNestedScrollBehavior).setRecyclerView(optionsList)
        setupClassesList(resultsList, classesAdapter)
        setupOptionsList()
        titleView.setActionClickListener(::onSearchClearClicked)
        searchSwitch.setOnClickListener(this@SearchFragment::onSwitchClicked)
        setupAction.setThrottledClickListener(
            onClick = this@SearchFragment::onRadarClicked
        )
        // Fresh instances are made on every call; the getters above read them back through the
        // action rather than holding references.
        setupAction.setLeftExtraView(RadarSearchImageView(requireContext()))
        setupAction.setRightExtraView(RadarDescriptionView(requireContext()))
    }

    /**
     * Each list is shown only when its items are non-empty; for the options this toggles the whole
     * contentGroup, not just the list.
     */
    private fun bindSearchState(state: SearchViewState) = with(viewBinding) {
        classesAdapter.updateItems(state.classesUiItems)
        resultsList.setVisible(state.classesUiItems.isNotEmpty())
        optionsAdapter.updateItems(state.optionsUiItems)
        contentGroup.setVisible(state.optionsUiItems.isNotEmpty())
        titleView.action = state.action

        // The switch mirrors the checked state and is disabled when the state is not clickable.
        searchSwitch.switch = state.chooseCarState.checked
        searchSwitch.isEnabled = state.chooseCarState.clickable
    }

    private fun bindRadarState(state: SearchRadarViewState) = with(viewBinding) {
        searchImageView?.loading = state.loading
        descriptionView?.setTextOrHide(state.info)
    }

    /**
     * Row direction with wrapping flows options left to right and onto new lines, so the list
     * grows in height rather than width.
     */
    private fun setupOptionsList() = with(viewBinding.optionsList) {
        val flexLayoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }

        adapter = optionsAdapter
        layoutManager = flexLayoutManager

        addItemDecoration(SearchCarOptionsDecorator())
        disableOverScroll()
        // Padding is cleared in code, overriding any set in the layout.
        setPaddingPx(0)
    }

    private fun onSearchClearClicked() {
        viewModel.resetFilters()
    }

    private fun onSwitchClicked(v: View) = viewModel.onChooseCarSwitchClicked()

    private fun onRadarClicked() {
        viewModel.openRadar()
    }

    /**
     * Horizontal, non-reversed layout; the decorator gets itemSpacing for each item and
     * itemPadding for the first item's left and the last item's right, both read once from
     * dimensions by the lazy fields.
     */
    private fun setupClassesList(recyclerView: RecyclerView, adapter: RecyclerAdapterDelegated) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            ItemSpacingDecorator(
                eachHorizontal = itemSpacing,
                firstLeft = itemPadding,
                lastRight = itemPadding
            )
        )
        recyclerView.disableOverScroll()
    }

    /**
     * The generic argument is erased at runtime, so the cast checks only the class; every read
     * returns the same lazy instance that onBeforeViewRestore configures.
     */
    @Suppress("UNCHECKED_CAST")
    override val behavior: PeaksBottomSheetBehavior<ViewGroup>
        get() = sheetBehavior as PeaksBottomSheetBehavior<ViewGroup>
}
