/*
 * Shows a paged list of rides inside a tabbed parent root fragment, driving a RecyclerView from
 * RidesViewModel state and reacting to one-shot commands. The view model is started from the
 * first-restore hook, while each view restore observes state to update the adapter, scroll lock
 * and loader, and observes commands to show errors, open links or render route map previews whose
 * results go back to the view model. Adapter callbacks for clicks, paging and map preview
 * parameters also feed the view model.
 */
package ru.belnolor.rents_history.ui.rides

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.recycler.ScrollControlLinearLayoutManager
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabsScreenPlugin
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.FragmentRidesBinding
import ru.belnolor.rents_history.presentation.rides.RidesViewCommand
import ru.belnolor.rents_history.presentation.rides.RidesViewModel
import ru.belnolor.rents_history.ui.rides.adapter.RidesAdapter
import ru.belnolor.rents_history.ui.root.RentsHistoryRootFragment
import ru.belnolor.ride_route_ui.data.interactor.RoutePreviewGenerator
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.openLink
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.coroutine.ignoreError

internal class RidesFragment : BaseFragment(R.layout.fragment_rides) {

    private val viewBinding by viewBinding(FragmentRidesBinding::bind)

    private val viewModel: RidesViewModel by lifecycleViewModel()

    private val routePreviewGenerator: RoutePreviewGenerator by inject()

    /**
     * Cast happens on first access and throws if the parent fragment is absent or of another type.
     */
    private val parentRootFragment: RentsHistoryRootFragment by lazy {
        parentFragment as RentsHistoryRootFragment
    }

    /**
     * Created lazily so the callbacks bind to the view model only when the list is first set up.
     */
    private val dataAdapter: RidesAdapter by lazy {
        RidesAdapter(
            viewModel::onClick,
            viewModel::loadNextPage,
            { parameters -> viewModel.onMapPreviewParameters(parameters) }
        )
    }

    /**
     * Kept as a field so view state can switch scrolling on and off through setScrollable.
     */
    private val layoutManager: ScrollControlLinearLayoutManager by lazy {
        ScrollControlLinearLayoutManager(requireContext())
    }

    /**
     * Its pending posts are cleared in onDestroyView.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Both views are supplied as lambdas, so the parent's tabs and this list are looked up when
     * the plugin needs them, not at construction.
     */
    private val pageHeaderTabsPlugin: PageHeaderTabsScreenPlugin by lazy {
        PageHeaderTabsScreenPlugin(
            getTabsView = { parentRootFragment.tabs },
            getListView = { viewBinding.recyclerView },
        )
    }

    private val errorScreenPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context }
        )
    }

    /**
     * Built at construction, which forces both lazy plugins to be created then; their lambdas keep
     * views and context from being read that early.
     */
    private val screenPlugins: List<ScreenPlugin> = listOf(
        errorScreenPlugin,
        pageHeaderTabsPlugin,
    )

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding.recyclerView) {
            layoutManager = this@RidesFragment.layoutManager
            adapter = dataAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
            setupDefaults()
            // Applies only the bottom inset as bottom padding, keeping the other three paddings
            // unchanged.
            setInsetsListener { insets -> setPadding(paddingLeft, paddingTop, paddingRight, insets.bottom) }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Bound to viewLifecycleOwner, so observation stops with the view; scroll lock and loader
        // apply at once, ahead of the deferred item update.
        observeFlow(viewModel.viewState, viewLifecycleOwner) { viewState ->
            // Adapter update is deferred to the next main loop pass
            mainHandler.post { dataAdapter.updateItems(viewState.uiItems) }
            layoutManager.setScrollable(viewState.scrollable)
            viewBinding.loaderView.setVisible(viewState.lockLoader)
        }
        viewModel.commands.observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is RidesViewCommand.ShowError -> errorScreenPlugin.showError(
                    command.message, command.error
                )

                is RidesViewCommand.GenerateRoutePreviews -> routePreviewGenerator.generate(
                    RidesFragment::class.java.name,
                    command.routes,
                    viewBinding.mapPreview,
                    viewLifecycleOwner.lifecycle,
                ).onEach(viewModel::onRoutePreviewResult).ignoreError().launchIn(lifecycleScope)

                is RidesViewCommand.OpenLink -> requireContext().openLink(command.link)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any queued adapter updates so none run after the view is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Exposes the same plugin list on every read.
     */
    override val plugins: List<ScreenPlugin> get() = screenPlugins

    companion object {
        fun createFragment(): Fragment = RidesFragment()
    }
}
