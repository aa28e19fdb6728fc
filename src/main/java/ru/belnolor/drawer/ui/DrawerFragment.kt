/*
 * Displays a side drawer that mirrors DrawerViewModel state and forwards user taps back to it.
 * renderState redraws the background, header, user-type switcher, beta subtitle and item list from
 * each DrawerViewState. handleCommand reacts to one-shot commands by showing an error or asking
 * the host to close the drawer. Views and listeners are wired in onBeforeViewRestore, LiveData
 * observers in onViewRestore, and the view model's onInit is called from onFirstViewRestore. The
 * host activity is reached only through a DrawerOwner cast, and those calls are skipped when the
 * activity does not implement it.
 */
package ru.belnolor.drawer.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.drawer.R
import ru.belnolor.drawer.databinding.FragmentDrawerBinding
import ru.belnolor.drawer.di.DrawerFeatureModule
import ru.belnolor.drawer.navigation.DrawerPath
import ru.belnolor.drawer.navigation.DrawerRouter
import ru.belnolor.drawer.presentation.DrawerViewCommand
import ru.belnolor.drawer.presentation.DrawerViewModel
import ru.belnolor.drawer.presentation.DrawerViewState
import ru.belnolor.drawer.ui.adapter.DrawerItemsAdapter
import ru.belnolor.drawer.ui.data.DrawerItemUiData
import ru.belnolor.drawer.ui.data.DrawerUserTypeUiData
import ru.belnolor.util.android.extensions.isVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

class DrawerFragment : BaseFragment(R.layout.fragment_drawer) {

    private val viewBinding by viewBinding(FragmentDrawerBinding::bind)
    private val viewModel by lifecycleViewModel<DrawerViewModel>()

    /**
     * Created once per fragment instance and attached to the list in onBeforeViewRestore; item
     * clicks reach onItemSelected, which passes the id to the view model.
     */
    private val itemsAdapter: DrawerItemsAdapter =
        DrawerItemsAdapter(::onItemSelected)

    /**
     * The lambda reads the fragment's context each time the plugin asks for it, so it gets the
     * current value, possibly null, rather than one captured at construction.
     */
    private val errorPlugin =
        ErrorScreenPlugin(contextProvider = { context })
    private val routerPlugin by lazy { createRouterPlugin() }
    private val contentInsetPlugin by lazy { createContentInsetScreenPlugin() }

    /**
     * The module gets a lambda rather than the activity, so requireActivity runs only when the
     * module invokes it; calling it while the fragment is being constructed would throw, because
     * no activity is attached yet.
     */
    override val modules: List<Module> = listOf(
        DrawerFeatureModule.createModule { requireActivity() }
    )

    /**
     * Built in the constructor, so the three plugin properties must be declared above this line;
     * reading the two lazy ones here initialises them immediately.
     */
    override val plugins: List<ScreenPlugin> =
        listOf(errorPlugin, routerPlugin, contentInsetPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        // Observing with viewLifecycleOwner ties the observers to the current view, so they stop
        // when it is destroyed and do not pile up when a new view is created.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commandEventLiveData.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        contentInsetPlugin.attachContentView(viewBinding.contentLayout)
            .enableBottomInsetsOnly()

        viewBinding.listView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = itemsAdapter
        }

        viewBinding.userTypeView.setOnTypeClickListener(::onUserTypeSelected)

        viewBinding.headView.setThrottledClickListener {
            onHeaderClick()
        }

        viewBinding.titleView.setThrottledClickListener {
            onFooterClick()
        }
    }

    private fun renderState(state: DrawerViewState) {
        viewBinding.iconView.setImageResource(state.backgroundId)

        viewBinding.headView.data = state.headUiData
        // When profileClickable is false the header does not accept taps, so openRating is not
        // requested.
        viewBinding.headView.isClickable = state.profileClickable

        // The switcher is hidden when types is empty, since there is nothing to choose.
        viewBinding.userTypeView.isVisible = state.userTypeUiData.types.isNotEmpty()
        viewBinding.userTypeView.data = state.userTypeUiData

        viewBinding.subtitleView.isVisible = state.beta

        // Null entries in state.items are removed before the adapter receives them.
        itemsAdapter.setItems(state.items.filterNotNull())

        (activity as? DrawerOwner)?.apply {
            // Runs only when the activity implements DrawerOwner; otherwise the scrim colour and
            // loading flag are not applied.
            setStatusBarColor(state.scrimColorId)
            setLoading(state.loading)
        }
    }

    private fun handleCommand(command: DrawerViewCommand) {
        when (command) {
            is DrawerViewCommand.ShowError -> {
                // The command's action callback is passed through, so the view model decides what
                // the error action does.
                errorPlugin.showError(command.uiError, command.onActionClick)
            }
            is DrawerViewCommand.Close -> (activity as? DrawerOwner)?.setOpened(false)
        }
    }

    private fun onUserTypeSelected(type: DrawerUserTypeUiData.TypeId) {
        viewModel.onUserTypeClicked(type)
    }

    private fun onHeaderClick() {
        viewModel.openRating()
    }

    private fun onFooterClick() {
        viewModel.openAboutApp()
    }

    private fun onItemSelected(id: DrawerItemUiData.Id) {
        viewModel.onDrawerItemClick(id)
    }

    /**
     * The dispatcher and router are given as providers, so the Koin lookups in
     * createPathDispatcher and createRouter run only when the plugin invokes them.
     */
    private fun createRouterPlugin(): RouterScreenPlugin<DrawerPath> {
        return RouterScreenPlugin(
            pathDispatcherProvider = { createPathDispatcher() },
            routerProvider = { createRouter() }
        )
    }

    private fun createContentInsetScreenPlugin(): ContentInsetScreenPlugin {
        return ContentInsetScreenPlugin()
    }

    private fun createPathDispatcher(): PathDispatcher<DrawerPath> {
        // The lookup uses a DrawerPath type qualifier, so the dispatcher must be registered under
        // that qualifier in a loaded module.
        return get(TypeQualifier(DrawerPath::class))
    }

    private fun createRouter(): Router<DrawerPath> {
        // Resolved as DrawerRouter and returned as Router<DrawerPath>.
        return get<DrawerRouter>()
    }

    companion object {

        /**
         * Creates the fragment without arguments.
         */
        fun createFragment(): Fragment {
            return DrawerFragment()
        }
    }
}
