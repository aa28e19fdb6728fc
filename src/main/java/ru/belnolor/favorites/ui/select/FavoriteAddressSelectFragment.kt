/*
 * Specializes the generic address selection screen for picking a favorite address. It adds its own
 * DI module and observes a FavoriteSelectViewModel for states and commands. Each state redraws the
 * search results, toolbar, zones, pin and location permission. A ViewGroupAdapter keeps the pin
 * view in the parent's container, and a ShowLabelInput command opens the label input sheet in the
 * search container.
 */
package ru.belnolor.favorites.ui.select

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import ru.belnolor.address.ui.common.AddressPinView
import ru.belnolor.address.ui.select.AddressSelectFragment
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.favorites.di.FavoritesAddressSelectFeatureModule
import ru.belnolor.favorites.navigation.builders.InputSheetFromFavoritesBuilder
import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams
import ru.belnolor.favorites.presentation.select.FavoriteSelectViewCommand
import ru.belnolor.favorites.presentation.select.FavoriteSelectViewModel
import ru.belnolor.favorites.presentation.select.FavoriteSelectViewState
import ru.belnolor.favorites.presentation.select.data.FavoriteAddressSelectPinUiData
import ru.belnolor.favorites.ui.select.view.FavoriteAddressSelectTargetView
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter

internal class FavoriteAddressSelectFragment : AddressSelectFragment() {

    /**
     * The cast throws ClassCastException unless the parent's viewModel is a
     * FavoriteSelectViewModel.
     */
    private val selectViewModel: FavoriteSelectViewModel
        get() = viewModel as FavoriteSelectViewModel

    private val inputSheetBuilder: InputSheetFromFavoritesBuilder by inject()

    /**
     * Created on first use in renderState, so the container lookup waits until a state arrives.
     */
    private val adapter: ViewGroupAdapter<View, FavoriteAddressSelectPinUiData> by lazy { createPinAdapter() }

    /**
     * Built once at construction from the parent's modules plus the select feature module.
     */
    override val modules: List<Module> = super.modules + FavoritesAddressSelectFeatureModule.createModule()

    override fun onViewRestore() {
        super.onViewRestore()

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // registering again on each restore does not stack them.
        selectViewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::renderState)
        selectViewModel.commandsLiveData.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override val defaultAnchorRatio: Float = .4f

    override val topPadding: Int = Spaces.space8

    private fun renderState(state: FavoriteSelectViewState) {
        showSearchResult(state.resultUiData)
        setToolbarData(state.toolbarUiData)
        setZones(state.actionsUiData)
        // The adapter always receives a one-element list holding the current pin item.
        adapter.submitItems(listOf(state.pinUiData))
        setLocationAllowed(state.interactionsAllowed)
    }

    private fun handleCommand(command: FavoriteSelectViewCommand) {
        when (command) {
            is FavoriteSelectViewCommand.ShowLabelInput -> {
                // The label input sheet replaces whatever the child fragment manager holds in the
                // search container.
                childFragmentManager.replaceFragment(
                    containerId = searchContainerId,
                    fragment = inputSheetBuilder.build(command.params),
                )
            }
        }
    }

    private fun createPinAdapter(): ViewGroupAdapter<View, FavoriteAddressSelectPinUiData> {
        return ViewGroupAdapter(
            containerProvider = ::getPinParent,
            viewCreateProvider = ::createPinView,
            viewChangeProvider = ::bindPinView
        )
    }

    private fun getPinParent(): ViewGroup = container

    /**
     * A Pointer gets a plain target view, while a Pin gets an AddressPinView that is bound with
     * its data right away.
     */
    private fun createPinView(content: ViewGroup, data: FavoriteAddressSelectPinUiData): View {
        return when (data) {
            is FavoriteAddressSelectPinUiData.Pointer -> FavoriteAddressSelectTargetView(content.context)
            is FavoriteAddressSelectPinUiData.Pin -> AddressPinView(content.context).apply {
                bind(data.data)
            }
        }
    }

    private fun bindPinView(view: View, data: FavoriteAddressSelectPinUiData) {
        // Only Pin items carry data to rebind, so a Pointer view needs no update, and the as? cast
        // skips views of another type.
        if (data is FavoriteAddressSelectPinUiData.Pin) {
            (view as? AddressPinView)?.bind(data.data)
        }
    }

    companion object {

        fun newInstance(arguments: FavoriteAddressSelectStartParams): Fragment =
            FavoriteAddressSelectFragment().apply {
                // Start params travel as fragment arguments so they survive recreation.
                this.arguments = arguments.toBundle()
            }
    }
}
