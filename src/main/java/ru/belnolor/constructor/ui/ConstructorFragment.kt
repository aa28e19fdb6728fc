/*
 * Base bottom-sheet screen for the constructor. Subclasses supply the toolbar, list, bottom panel
 * and ConstructorViewModel, and this class wires them together. Views are set up in
 * onBeforeViewRestore, state and command observation starts in onViewRestore, and viewModel.onInit
 * runs from onSheetReady. State from the view model goes through renderState, which drives the
 * toolbar, loader, footer and list. One-off commands go to showCommand. Input from list item
 * clicks, footer buttons, footer height, back and close is either passed back to the view model or
 * hides the sheet.
 */
package ru.belnolor.constructor.ui

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.recycler.TopContentPaddingDividerDecorator
import ru.belnolor.components.sheets.single_sheet.SheetElevateExtraBottomScrollListener
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.constructor.R
import ru.belnolor.constructor.presentation.ConstructorViewCommand
import ru.belnolor.constructor.presentation.ConstructorViewModel
import ru.belnolor.constructor.presentation.ConstructorViewState
import ru.belnolor.constructor.ui.adapter.ConstructorAdapter
import ru.belnolor.constructor.ui.view.ConstructorFooterView
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.doOnHeightMeasured
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.ClickData

abstract class ConstructorFragment(
    @LayoutRes layoutId: Int,
    heightMode: SingleSheetFragment.HeightMode
) : SingleSheetFragment(
    layoutId = layoutId,
    heightMode = heightMode,
    isHideable = true,
    statusBarIconsStrategy = SingleSheetFragment.StatusBarIconsStrategy.WhiteIfWasWhite
) {
    /**
     * One adapter instance lives for the fragment, and its item clicks reach viewModel.onClick
     * through onAdapterItemClick.
     */
    private val adapter by lazy { ConstructorAdapter(::onAdapterItemClick) }
    /**
     * Handed to the base sheet through createExtraBehaviors. The context lambda is evaluated when
     * the plugin calls it, not when the plugin is constructed.
     */
    private val errorScreenPlugin by lazy { ErrorScreenPlugin(style = DialogStyle.Sheet) { context } }
    /**
     * Gets the R.dimen.space24 size in pixels and a provider for extraBottomContainer. It is
     * attached in onStart and detached in onStop.
     */
    private val sheetElevateScrollListener by lazy {
        SheetElevateExtraBottomScrollListener(dimenPx(R.dimen.space24).toFloat()) { extraBottomContainer }
    }
    /**
     * Both are created lazily from requireContext(), so first use must happen while the fragment
     * is attached.
     */
    private val dividerDecorator by lazy { TopContentPaddingDividerDecorator(requireContext(), false) }
    private val footerView by lazy { ConstructorFooterView(requireContext()) }

    /**
     * Each subclass supplies these views from its own layout. They must be ready by
     * onBeforeViewRestore, which already uses toolbar and recyclerView.
     */
    internal abstract val toolbar: ToolbarView
    abstract val recyclerView: RecyclerView
    abstract val bottomPanel: View
    abstract val viewModel: ConstructorViewModel

    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return listOf(errorScreenPlugin)
    }

    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commandFlow.observeFlow(viewLifecycleOwner, ::showCommand)
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        activity?.addBackPressedCallback(viewLifecycleOwner) {
            onBackPressed()
        }
        // Sends the measured pinned-container height in pixels, truncated to Int, to the view
        // model.
        extraBottomContainer.doOnHeightMeasured { onValueChanged(it.toInt()) }
        // The footer goes into the pinned bottom container; removeAllViews first keeps it from being added
        // twice when the view is restored, since footerView is the same lazy instance.
        extraBottomContainer.apply {
            removeAllViews()
            addView(footerView)
        }
        // The primary footer action publishes the result, and the secondary click calls
        // viewModel.onPostInit.
        footerView.setPrimaryClickListener { onFooterPrimaryClick() }
        footerView.setSecondaryClickListener { onFooterSecondaryClick() }
        toolbar.setOnActionCloseClickListener {
            hide()
        }
        recyclerView.apply {
            // The qualified name is needed because inside apply a bare adapter would refer to
            // RecyclerView.adapter.
            adapter = this@ConstructorFragment.adapter
            layoutManager = LinearLayoutManager(context)
            setupDefaults()
        }
    }

    override fun onSheetReady() {
        super.onSheetReady()
        // Starts loading in the view model once the base sheet signals it is ready.
        viewModel.onInit()
    }

    override fun onStart() {
        super.onStart()
        // RecyclerView does not deduplicate decorations or scroll listeners. Without the matching
        // removal in onStop, every restart would stack another copy of these same lazy instances.
        recyclerView.apply {
            addItemDecoration(dividerDecorator)
            addOnScrollListener(sheetElevateScrollListener)
        }
    }

    override fun onStop() {
        super.onStop()
        recyclerView.apply {
            removeItemDecoration(dividerDecorator)
            removeOnScrollListener(sheetElevateScrollListener)
        }
    }

    private fun onFooterPrimaryClick() {
        viewModel.publishResult()
    }

    private fun onFooterSecondaryClick() {
        viewModel.onPostInit()
    }

    /**
     * Always returns true after hiding the sheet, reporting the back press as consumed.
     */
    private fun onBackPressed(): Boolean {
        hide()
        return true
    }

    private fun onValueChanged(height: Int) {
        viewModel.updateFooterHeight(height)
    }

    private fun onAdapterItemClick(data: ClickData) {
        viewModel.onClick(data)
    }

    /**
     * Renders the whole state on every emission. The loader flag drives bottomPanel and the list
     * in opposite directions: with loader=true the panel is shown and the list is hidden, and with
     * loader=false it is the reverse.
     */
    private fun renderState(state: ConstructorViewState) {
        toolbar.bindToolbar(state.toolbar)
        bottomPanel.setVisible(state.loader)
        recyclerView.setInvisible(state.loader)
        footerView.bind(state.footer)
        adapter.updateItems(state.uiData)
    }

    private fun showCommand(command: ConstructorViewCommand) {
        // The when covers both command types. ShowError forwards the command's own action callback
        // to the error plugin.
        when (command) {
            ConstructorViewCommand.Exit -> hide()
            is ConstructorViewCommand.ShowError -> {
                errorScreenPlugin.showError(command.uiError, command.onActionClick)
            }
        }
    }
}
