/*
 * Shows a bottom sheet with a list whose content comes from DebugViewModel. Setup runs in a fixed
 * order: onBeforeViewRestore wires the toolbar, back press, insets and the recycler. onViewRestore
 * then subscribes to state and events, and the first-restore hook calls onInit. Each state updates
 * the adapter, placeholder and loader, while commands open or dismiss a titled dialog through the
 * dialog plugin. Both close and back press call hide().
 */
package ru.belnolor.debug.ui

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.recycler.PreCacheVerticalLinearLayoutManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.debug.R
import ru.belnolor.debug.databinding.FragmentDebugBinding
import ru.belnolor.debug.presentation.DebugViewCommand
import ru.belnolor.debug.presentation.DebugViewModel
import ru.belnolor.debug.presentation.DebugViewState
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class DebugFragment : SingleSheetFragment(R.layout.fragment_debug) {

    private val viewBinding by viewBinding(FragmentDebugBinding::bind, R.id.debug_root)
    private val viewModel by viewModel<DebugViewModel>()
    /**
     * Held lazily so createExtraBehaviors and handleCommand share one plugin instance; a second
     * instance would show dialogs the sheet never registered.
     */
    private val dialogPlugin by lazy { createDialogPlugin() }
    private val contentInsetPlugin by lazy { createContentInsetPlugin() }
    private val dataAdapter by lazy { createDataAdapter() }

    /**
     * Both plugins are the lazy singletons above, so the inset and dialog calls made later reach
     * the same objects the base sheet received here.
     */
    override fun createExtraBehaviors(): List<ScreenPlugin> =
        listOf(dialogPlugin, contentInsetPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // Both observers are bound to viewLifecycleOwner, so they are dropped with the view and
        // re-added on the next restore.
        viewModel.state.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.events.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            toolbar.setOnActionCloseClickListener { handleCloseClick() }
            // Insets are applied only at the bottom of the recycler; the toolbar area is left
            // untouched.
            contentInsetPlugin.attachContentView(recycler).enableBottomInsetsOnly()
            // The safe call means no back callback is registered when the fragment has no activity
            // at this point.
            activity?.addBackPressedCallback(viewLifecycleOwner) { handleBackPress() }

            with(recycler) {
                adapter = dataAdapter
                layoutManager = PreCacheVerticalLinearLayoutManager(context)
                setupDefaults()
            }
        }
    }

    private fun handleCommand(command: DebugViewCommand) {
        when (command) {
            is DebugViewCommand.ShowDialog -> {
                dialogPlugin.showTitledDialog(
                    data = command.data,
                    clickAction = command.clickAction,
                    dismissAction = command.dismissAction,
                )
            }

            DebugViewCommand.HideDialog -> dialogPlugin.dismissDialog()
        }
    }

    private fun renderState(state: DebugViewState) {
        // The list is refreshed on every state, before the placeholder and loader visibility are
        // set from the same state.
        dataAdapter.updateItems(state.uiData)

        with(viewBinding) {
            textView.setTextOrHide(state.placeholder)
            loader.root.setVisible(state.loader)
        }
    }

    private fun handleCloseClick() = hide()

    private fun handleBackPress(): Boolean {
        // Back is consumed after hiding, so the activity never gets the press for this sheet.
        hide()
        return true
    }

    /**
     * Context is passed as a lambda, so it is read when the dialog is shown rather than when the
     * lazy plugin is first created.
     */
    private fun createDialogPlugin() = DialogScreenPlugin({ context }, DialogStyle.Titled)

    private fun createContentInsetPlugin() = ContentInsetScreenPlugin()

    private fun createDataAdapter(): ModulesAdapter {
        // Item clicks go straight to the view model, which answers through state or dialog
        // commands.
        return ModulesAdapter(clickAction = viewModel::onItemClick)
    }

    companion object {
        fun newInstance(): Fragment = DebugFragment()
    }
}
