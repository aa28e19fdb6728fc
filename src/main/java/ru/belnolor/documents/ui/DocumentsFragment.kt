/*
 * Shows the documents list: the view model's state flow drives the RecyclerView items, the list's
 * scroll lock and a blocking loader, and its command flow opens an error sheet. Back presses and
 * the header's left chip both go to the view model's back handler, and item clicks reach it
 * through the adapter. Koin modules and two screen plugins, one for errors and one for routing,
 * are handed to the base fragment. The adapter, layout manager and handler are created once per
 * fragment instance and are attached to each new view and detached when it is destroyed.
 */
package ru.belnolor.documents.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.recycler.ScrollControlLinearLayoutManager
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.documents.R
import ru.belnolor.documents.databinding.FragmentDocumentsBinding
import ru.belnolor.documents.di.DocumentsFeatureModule
import ru.belnolor.documents.navigation.DocumentsPath
import ru.belnolor.documents.navigation.DocumentsRouter
import ru.belnolor.documents.presentation.DocumentsViewCommand
import ru.belnolor.documents.presentation.DocumentsViewModel
import ru.belnolor.documents.presentation.DocumentsViewState
import ru.belnolor.documents.ui.adapter.DocumentsAdapter
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Экран списка документов
 */
class DocumentsFragment : BaseFragment(R.layout.fragment_documents) {

    private val viewModel by viewModel<DocumentsViewModel>()

    private val binding by viewBinding(FragmentDocumentsBinding::bind)

    /**
     * Lives as long as the fragment, not the view, so the same adapter and its items are
     * reattached when the view is recreated.
     */
    private val adapter: DocumentsAdapter by lazy { createAdapter() }

    private val layoutManager: ScrollControlLinearLayoutManager by lazy { createLayoutManager() }

    /**
     * Bound to the main looper so renderState can queue adapter updates; onDestroyView clears its
     * queue.
     */
    private val mainHandler: Handler by lazy { createMainHandler() }

    private val errorPlugin: ErrorScreenPlugin by lazy { createErrorPlugin() }

    private val routerPlugin: RouterScreenPlugin<DocumentsPath> by lazy {
        createRouterPlugin()
    }

    /**
     * The activity is passed as a function reference, so it is resolved only when the module calls
     * it, not while the fragment is being constructed.
     */
    private val featureModules: List<Module> = listOf(
        DocumentsFeatureModule.createModule(activity = ::requireHostActivity)
    )

    /**
     * Reading errorPlugin and routerPlugin here runs both lazy factories during construction,
     * which works because those factories only capture function references and touch neither
     * context nor Koin yet.
     */
    private val screenPlugins: List<ScreenPlugin> = listOf(
        errorPlugin,
        routerPlugin,
    )

    override val modules: List<Module>
        get() = featureModules

    override val plugins: List<ScreenPlugin>
        get() = screenPlugins

    override fun onViewRestore() {
        super.onViewRestore()
        observeFlow(viewModel.viewState, viewLifecycleOwner, ::renderState)
        observeFlow(viewModel.eventFlow, viewLifecycleOwner, ::handleCommand)
    }

    /**
     * The view model is initialised here, apart from onViewRestore, where both flows are observed
     * with the view lifecycle.
     */
    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // The callback is tied to the view lifecycle, so it goes away with the view; with no
        // activity, none is registered.
        activity?.addBackPressedCallback(viewLifecycleOwner, callback = ::onBackPressed)
        with(binding) {
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            recyclerView.disableItemAnimations()
            pageHeader.setData(
                PageHeaderData(
                    title = PageHeaderData.Title(
                        default = ComponentText(getString(R.string.documents_title)),
                    ),
                ),
            )
            pageHeader.setLeftChipClickListener { onLeftChipClick() }
        }
    }

    /**
     * Nulling these stops the fragment-scoped adapter and layout manager from holding the
     * destroyed RecyclerView; clearing the handler drops any item update renderState still had
     * queued.
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        binding.recyclerView.layoutManager = null
        super.onDestroyView()
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun renderState(state: DocumentsViewState) {
        // The item update runs on a later main-loop pass, while scrollability and the loader
        // change at once, so the list can change after them.
        mainHandler.post { applyAdapterState(state) }
        layoutManager.setScrollable(state.scrollable)
        binding.loaderView.setVisible(state.lockLoader)
    }

    private fun applyAdapterState(state: DocumentsViewState) {
        adapter.updateItems(state.uiItems)
    }

    private fun handleCommand(command: DocumentsViewCommand) {
        when (command) {
            is DocumentsViewCommand.ShowError ->
                errorPlugin.showError(command.uiError, onActionClick = command.onActionClick)
        }
    }

    private fun onBackPressed() {
        viewModel.onBackClick()
    }

    /**
     * Same path as a system back press, so both exits behave alike.
     */
    private fun onLeftChipClick() {
        viewModel.onBackClick()
    }

    private fun onRetry() {
        viewModel.onErrorBackClick()
    }

    /**
     * Returns null rather than throwing when the fragment is detached, leaving the plugin to
     * handle a missing context.
     */
    private fun getErrorContext(): Context? = context

    private fun createAdapter(): DocumentsAdapter = DocumentsAdapter(viewModel::onItemClick)

    /**
     * requireContext throws when detached, so this lazy value must first be read while attached,
     * as happens in onBeforeViewRestore.
     */
    private fun createLayoutManager(): ScrollControlLinearLayoutManager = ScrollControlLinearLayoutManager(requireContext())

    /**
     * Dismissing the error sheet after a failed load leaves the screen; the sheet's retry action
     * reloads.
     */
    private fun createErrorPlugin(): ErrorScreenPlugin =
        ErrorScreenPlugin(
            onDismiss = ::onRetry,
            style = DialogStyle.Sheet,
            contextProvider = ::getErrorContext,
        )

    private fun createRouterPlugin(): RouterScreenPlugin<DocumentsPath> =
        RouterScreenPlugin(
            pathDispatcherProvider = ::createPathDispatcher,
            routerProvider = ::createRouter,
        )

    private fun createPathDispatcher(): PathDispatcher<DocumentsPath> {
        // The dispatcher is looked up under a qualifier named after the DocumentsPath type, while
        // the router is looked up by type alone.
        return get(named<DocumentsPath>())
    }

    private fun createRouter(): DocumentsRouter {
        return get()
    }

    private fun createMainHandler(): Handler = Handler(Looper.getMainLooper())

    private fun requireHostActivity(): FragmentActivity = requireActivity()

    companion object {
        fun create(): Fragment = DocumentsFragment()
    }
}
