/*
 * A screen for searching a car by number. It shows the view model's items in a RecyclerView and
 * passes item clicks, back presses and keyboard visibility changes to the view model. Koin
 * supplies the feature module, the router and the path dispatcher. The view model is built from
 * the start params stored in the fragment's arguments. Set-up is split across BaseFragment hooks:
 * onBeforeViewRestore wires plugins, listeners and the adapter, onViewRestore subscribes to state
 * and commands, and onFirstViewRestore calls onInit.
 */
package ru.belnolor.search_car.ui.number

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import dev.androidbroadcast.vbpd.viewBinding

import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier

import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.keyboard.extenstion.observeKeyboardVisibility
import ru.belnolor.search_car.R
import ru.belnolor.search_car.databinding.FragmentSearchCarBinding
import ru.belnolor.search_car.di.number.SearchCarByNumberFeatureModule
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.search_car.navigation.SearchCarRouter
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.search_car.presentation.number.SearchCarViewCommand
import ru.belnolor.search_car.presentation.number.SearchCarViewModel
import ru.belnolor.search_car.presentation.number.SearchCarViewState
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

class SearchCarByNumberFragment : BaseFragment(R.layout.fragment_search_car) {

    /**
     * The module gets a lambda that returns this fragment, not the fragment itself.
     */
    override val modules = listOf(
        SearchCarByNumberFeatureModule.createModule { this@SearchCarByNumberFragment },
    )

    private val routerPlugin by lazy {
        // Function references are passed, so Koin resolves the dispatcher and router only when the
        // plugin calls them.
        RouterScreenPlugin(pathDispatcherProvider = ::createPathDispatcher, routerProvider = ::createRouter)
    }
    private val keyboardPlugin by lazy { KeyboardScreenPlugin() }
    private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }

    // Built eagerly, so the plugin delegates above must already be initialized
    override val plugins = listOf<ScreenPlugin>(routerPlugin, keyboardPlugin, contentInsetPlugin)

    /**
     * The parameters come from the arguments that newInstance sets, so the view model depends on
     * the fragment being created through newInstance.
     */
    private val viewModel by lifecycleViewModel<SearchCarViewModel> {
        createParametersHolder()
    }
    private val viewBinding by viewBinding(FragmentSearchCarBinding::bind)
    /**
     * Lazy because the click action refers to viewModel. The adapter is built on first use, either
     * when the RecyclerView is set up or when the first state arrives.
     */
    private val dataAdapter by lazy { createDataAdapter() }

    /**
     * The lookup uses a type qualifier for SearchCarPath, so the Koin definition must be
     * registered under that same qualifier.
     */
    private fun createPathDispatcher(): PathDispatcher<SearchCarPath> = get(TypeQualifier(SearchCarPath::class))

    /**
     * The SearchCarRouter binding is exposed through its Router<SearchCarPath> type.
     */
    private fun createRouter(): Router<SearchCarPath> = get<SearchCarRouter>()

    private fun createParametersHolder(): ParametersHolder = parametersOf(requireStartParams())

    private fun createDataAdapter(): ModulesAdapter = ModulesAdapter(clickAction = viewModel::onActionClick)

    private fun handleViewState(viewState: SearchCarViewState) {
        // Each state replaces the adapter's whole item list.
        dataAdapter.updateItems(viewState.items)
    }

    private fun handleViewCommand(command: SearchCarViewCommand) {
        when (command) {
            is SearchCarViewCommand.ToggleKeyboard -> {
                if (command.show) {
                    // The keyboard is attached to whichever view currently holds focus, so a
                    // focused input must exist when show is true.
                    keyboardPlugin.attachToView(requireView().findFocus())
                } else {
                    keyboardPlugin.detachFromView()
                }
            }
        }
    }

    private fun onKeyboardVisibilityChanged(keyboardOpen: Boolean) {
        viewModel.onKeyboardVisibilityChanged(keyboardOpen)
    }

    private fun onBackPressed(): Boolean {
        viewModel.onBackPressed()
        // Returning true marks the back press as consumed, which leaves any navigation to the view
        // model.
        return true
    }

    private fun onLeftChipClick() {
        // The header's left chip acts the same as the system back button.
        viewModel.onBackPressed()
    }

    override fun onViewRestore() {
        super.onViewRestore()

        // Both subscriptions are bound to viewLifecycleOwner, so they end with the view rather
        // than with the fragment.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::handleViewState)
        observeFlow(viewModel.commands, viewLifecycleOwner, ::handleViewCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        contentInsetPlugin.attachContentView(viewBinding.recyclerView)
            .enableBottomInsetsOnly()

        // If no activity is attached, keyboard observation and back handling are skipped.
        activity?.let { activity ->
            activity.observeKeyboardVisibility(requireView(), viewLifecycleOwner, ::onKeyboardVisibilityChanged)
            activity.addBackPressedCallback(viewLifecycleOwner, ::onBackPressed)
        }

        with(viewBinding) {
            pageHeader.setLeftChipClickListener { onLeftChipClick() }
            recyclerView.apply {
                adapter = dataAdapter
                layoutManager = LinearLayoutManager(requireContext())
            }.setupDefaults()
        }
    }

    /**
     * The drawer is locked here and unlocked again in onDestroyView. The as? cast skips activities
     * that do not implement DrawerOwner.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as? DrawerOwner)?.setLocked(true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        (activity as? DrawerOwner)?.setLocked(false)
        super.onDestroyView()
    }

    companion object {

        fun newInstance(startParams: SearchCarStartParams.Destination.Number): Fragment {
            // The start params travel in the arguments bundle, which is where requireStartParams
            // reads them back.
            return SearchCarByNumberFragment().apply { arguments = startParams.toBundle() }
        }
    }
}
