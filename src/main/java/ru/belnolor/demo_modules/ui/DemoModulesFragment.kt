/*
 * Shows a bottom sheet with an active-source row, a recycler of module items, placeholder text and
 * a loader, all redrawn from the view model's state. Tapping the source row asks the view model
 * for the source dialog, which comes back as a ShowDialog command that the dialog plugin displays.
 * onBeforeViewRestore wires views and callbacks, onViewRestore subscribes to state and events, and
 * onFirstViewRestore calls the view model's onInit. Both the close button and back press hide the
 * sheet.
 */
package ru.belnolor.demo_modules.ui

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.recycler.PreCacheVerticalLinearLayoutManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.utils.ContentInsetManager
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.components.view.delegate.bindListItem
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.demo_modules.R
import ru.belnolor.demo_modules.databinding.FragmentDemoModulesBinding
import ru.belnolor.demo_modules.di.DemoModulesFeatureModule
import ru.belnolor.demo_modules.presentation.DemoModulesViewCommand
import ru.belnolor.demo_modules.presentation.DemoModulesViewModel
import ru.belnolor.demo_modules.presentation.DemoModulesViewState
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.ClickData

class DemoModulesFragment : SingleSheetFragment(
    layoutId = R.layout.fragment_demo_modules,
) {

    private val viewBinding by viewBinding(FragmentDemoModulesBinding::bind, R.id.demo_modules_root)

    private val viewModel: DemoModulesViewModel by viewModel()

    /**
     * The plugin gets its context through a provider that reads the fragment's context when it is
     * called, not when the plugin is created.
     */
    private val dialogPlugin by lazy { createDialogPlugin() }

    private val adapter = ModulesAdapter(
        clickAction = ::onModuleClick
    )

    /**
     * Kept as a single function value, so every render passes the same handler instance to the
     * source row.
     */
    private val itemClickHandler: (ClickData) -> Unit = ::onItemClick

    private val contentInsetManager by lazy { createContentInsetManager() }

    private val featureModules = listOf(
        DemoModulesFeatureModule.module()
    )

    /**
     * Reading dialogPlugin here forces its lazy creation while the fragment is being constructed.
     */
    private val screenPlugins = listOf(dialogPlugin)

    private fun createContentInsetManager() = ContentInsetManager {
        viewBinding.recyclerView
    }

    // Module items have no click action on this screen.
    private fun onModuleClick(data: ClickData) {

    }

    private fun createDialogPlugin() = DialogScreenPlugin(
        contextProvider = ::getFragmentContext,
        style = DialogStyle.Titled
    )

    /**
     * Returns null while the fragment is not attached to a context.
     */
    private fun getFragmentContext() = context

    /**
     * Rebinds every view from the whole state each time, so rendering the same state twice gives
     * the same screen. The adapter's items are replaced on every render.
     */
    private fun renderState(state: DemoModulesViewState) {
        with(viewBinding) {
            // Any click on the source row opens the source dialog through onItemClick, whatever
            // its ClickData holds.
            listItem.bindListItem(state.sourceItem, itemClickHandler)
            adapter.setItems(state.uiData)
            titleText.setTextOrHide(state.placeholder)
            loader.root.setVisible(state.loader)
        }
    }

    private fun handleViewCommand(command: DemoModulesViewCommand) {
        when (command) {
            is DemoModulesViewCommand.ShowDialog -> {
                dialogPlugin.showTitledDialog(
                    data = command.data,
                    clickAction = command.clickAction
                )
            }
        }
    }

    private fun onCloseClicked() {
        hide()
    }

    private fun onBackPressed(): Boolean {
        hide()
        return true
    }

    private fun onItemClick(data: ClickData) {
        viewModel.showSourceDialog()
    }

    override val modules get() = featureModules

    override fun createExtraBehaviors() = screenPlugins

    override fun onViewRestore() {
        super.onViewRestore()
        // Tied to viewLifecycleOwner, so each restored view gets its own subscriptions, and they
        // end with that view.
        viewModel.state.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.event.observeNotNull(viewLifecycleOwner, ::handleViewCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            toolbar.setOnActionCloseClickListener { onCloseClicked() }
            contentInsetManager.applyContentInsets(false, true)
            // Registered against the view lifecycle, so the back callback lasts only as long as
            // this view.
            activity?.addBackPressedCallback(viewLifecycleOwner, ::onBackPressed)

            recyclerView.apply {
                // The qualified this is needed because inside apply, the bare name adapter refers
                // to the RecyclerView's own property.
                adapter = this@DemoModulesFragment.adapter
                layoutManager = PreCacheVerticalLinearLayoutManager(context)
                setupDefaults()
            }
        }
    }

    companion object {

        fun newInstance(): Fragment {
            return DemoModulesFragment()
        }
    }
}
