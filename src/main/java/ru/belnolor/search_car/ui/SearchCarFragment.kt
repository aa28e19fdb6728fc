/*
 * Hosts the car-search screen as a Fragment. It lazily obtains SearchCarViewModel through Koin,
 * passing it the start params read from the arguments. Each view state's items are rendered in a
 * RecyclerView through ModulesAdapter. Item clicks, back presses, the input's left-chip clicks and
 * keyboard visibility changes are forwarded to the view model. ToggleKeyboard commands from the
 * view model's event flow are turned into show or hide calls on KeyboardScreenPlugin. While the
 * view exists, the hosting activity's drawer is locked if that activity implements DrawerOwner.
 */
package ru.belnolor.search_car.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.utils.ContentInsetManager
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.collectIn
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.keyboard.extenstion.addKeyboardVisibilityObserver
import ru.belnolor.search_car.R
import ru.belnolor.search_car.databinding.FragmentSearchCarBinding
import ru.belnolor.search_car.di.SearchCarFeatureModule
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.search_car.navigation.SearchCarRouter
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.search_car.presentation.SearchCarViewCommand
import ru.belnolor.search_car.presentation.SearchCarViewModel
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

class SearchCarFragment : BaseFragment(R.layout.search_car__fragment) {

    /**
     * Created on first access, so the arguments are already set. It is registered as an observer
     * of the fragment's lifecycle exactly once, at that moment.
     */
    private val viewModel by lazy {
        getViewModel<SearchCarViewModel>(
            parameters = { parametersOf(requireStartParams()) },
        ).also(lifecycle::addObserver)
    }

    private val viewBinding: FragmentSearchCarBinding by viewBinding(FragmentSearchCarBinding::bind)

    /**
     * The binding is supplied through a lambda, so rvContent is read only when the manager needs
     * it, not when the manager is constructed.
     */
    private val contentInsetManager: ContentInsetManager by lazy {
        ContentInsetManager {
            viewBinding.rvContent
        }
    }

    /**
     * Building the adapter reads viewModel, so the first adapter access also creates the view
     * model.
     */
    private val dataAdapter: ModulesAdapter by lazy {
        ModulesAdapter(
            onClickListener = viewModel::onItemClicked,
        )
    }

    /**
     * The PathDispatcher (qualified by the SearchCarPath type) and the router are resolved from
     * Koin only when the plugin invokes these lambdas.
     */
    private val routerScreenPlugin
            by lazy {
                RouterScreenPlugin(
                    createPathDispatcher = {
                        get<PathDispatcher>(TypeQualifier(SearchCarPath::class))
                    },
                    createRouter = {
                        get<SearchCarRouter>()
                    },
                )
            }

    private val keyboardScreenPlugin: KeyboardScreenPlugin
            by lazy {
                KeyboardScreenPlugin()
            }

    /**
     * Reading the two lazy properties here creates both plugins as soon as the fragment is
     * constructed. This list must stay declared below those properties, or their delegates are not
     * yet initialized when it is built.
     */
    private val screenPlugins: List<ScreenPlugin> = listOf(
        routerScreenPlugin,
        keyboardScreenPlugin,
    )

    private val featureModules: List<Module> = listOf(SearchCarFeatureModule.createModule { this })

    /**
     * The drawer lock set here is released in onDestroyView, so the drawer is locked only while
     * this view exists. A host activity that is not a DrawerOwner is skipped by the safe cast.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as? DrawerOwner)?.setDrawerLocked(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        (activity as? DrawerOwner)?.setDrawerLocked(false)
        super.onDestroyView()
    }

    override fun getFeatureModules(): List<Module> = featureModules

    override fun getScreenPlugins(): List<ScreenPlugin> = screenPlugins

    override fun observeViewModel() {
        super.observeViewModel()
        // Both subscriptions are tied to viewLifecycleOwner, so they stop when the view is
        // destroyed. Each new state replaces the adapter's whole item list.
        viewModel.viewState.subscribe(viewLifecycleOwner) { state ->
            dataAdapter.setItems(state.items)
        }
        viewModel.eventFlow.collectIn(viewLifecycleOwner) { command ->
            when (command) {
                is SearchCarViewCommand.ToggleKeyboard -> if (command.show)
                    // findFocus returns null when nothing in the view has focus, and that null is
                    // passed on to showKeyboard as is.
                    keyboardScreenPlugin.showKeyboard(requireView().findFocus())
                else keyboardScreenPlugin.hideKeyboard()
            }
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel.onStart()
    }

    override fun setupViews() {
        super.setupViews()
        // Content insets are applied on the right edge only, never the left.
        contentInsetManager.applyContentInsets(left = false, right = true)
        activity?.apply {
            addKeyboardVisibilityObserver(
                view = requireView(),
                owner = viewLifecycleOwner,
                block = { viewModel.onKeyboardVisibilityChanged(it) }
            )
            // System back presses are routed to the view model instead of popping the fragment
            // directly.
            addBackPressedCallback(viewLifecycleOwner) { viewModel.onBackPressed(); true }
        }
        viewBinding.apply {
            // The input's left chip behaves like back and calls the same handler.
            inputView.setLeftChipClickListener { viewModel.onBackPressed() }
            rvContent.adapter = dataAdapter
            rvContent.layoutManager = LinearLayoutManager(requireContext())
            rvContent.setupDefaults()
        }
    }

    companion object {
        /**
         * Start params travel in the arguments bundle so they survive recreation and are read back
         * through requireStartParams().
         */
        fun newInstance(startParams: SearchCarStartParams): Fragment =
            SearchCarFragment().apply {
                arguments = startParams.toBundle()
            }
    }
}
