/*
 * A base bottom sheet that draws a view model's state into a module list, a header, action
 * buttons, loaders and an optional background image, and sends every user input back to that view
 * model. onBeforeViewRestore wires the adapter, the layout manager, the header chip and the
 * actions container. onViewRestore subscribes to stateFlow and commandFlow, which feed renderState
 * and handleCommand. onSheetReady triggers onInit. Back press, the header chip, action clicks and
 * module clicks only notify the view model, so the sheet closes only when a Close command arrives.
 * Lazy fields keep the plugins, the decorator, the actions view and the transition for the
 * fragment's whole life, across recreated views.
 */
package ru.belnolor.belnolor_core.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.recycler.PreCacheVerticalLinearLayoutManager
import ru.belnolor.components.recycler.SheetElevateExtraBottomDecorator
import ru.belnolor.components.sheets.single_sheet.SheetBackground
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.actions_group.ActionsView
import ru.belnolor.components.view.actions_group.ListActionsView
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.belnolor_core.R
import ru.belnolor.belnolor_core.databinding.FragmentDeliSheetBinding
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetTransitionMode
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewState
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.setHeightMode
import ru.belnolor.design_system.extensions.setWidthMode
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.plugins.SheetHeaderScreenPlugin
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Фрагмент универсального листания, содержащий универсальную модель отображения с состояниями
 */
public abstract class DeliSheetFragment(
    heightMode: SingleSheetFragment.HeightMode = SingleSheetFragment.HeightMode.Wrap,
    overrideShadowColorId: Int? = null,
    private val transitionMode: DeliSheetTransitionMode = DeliSheetTransitionMode.Default,
    hideOnClickOutside: Boolean = true,
    statusBarIconsStrategy: SingleSheetFragment.StatusBarIconsStrategy = SingleSheetFragment.StatusBarIconsStrategy.WhiteIfWasWhite,
) : SingleSheetFragment(
    R.layout.fragment_deli_sheet,
    heightMode,
    overrideShadowColorId = overrideShadowColorId,
    hideOnClickOutside = hideOnClickOutside,
    isDraggable = true,
    statusBarIconsStrategy = statusBarIconsStrategy,
) {

    /** ViewModel, управляющая состоянием и командами листа. */
    abstract val viewModel: DeliSheetViewModel

    /**
     * Дефолтные модули для [ModulesAdapter].
     *
     * Стандартная коллекция, может быть переопределена при необходимости.
     * По умолчанию пустая.
     *
     * @return коллекция дефолтных модулей
     * */
    open fun getDefaultModules(): List<AdapterDelegate> = emptyList()

    /**
     * The sheet's content view is plainView from the current binding.
     */
    override fun getContentView(): View = viewBinding.plainView

    /**
     * The header and error plugins are appended after the parent's plugins, and this call is what
     * first creates them through their lazy fields.
     */
    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return super.createExtraBehaviors() + listOf(headerPlugin, errorPlugin)
    }

    /**
     * The binding is tied to the deli_sheet_root view, so it follows whichever view currently
     * exists.
     */
    protected val viewBinding: FragmentDeliSheetBinding by viewBinding(FragmentDeliSheetBinding::bind, R.id.deli_sheet_root)
    /**
     * Only one decorator is made, and its provider lambda reads extraBottomContainer on each call.
     */
    private val elevateDecorator: SheetElevateExtraBottomDecorator by lazy { createElevateDecorator() }
    protected val modulesAdapter: ModulesAdapter by lazy { createModulesAdapter() }

    /**
     * Может быть переопределено; по умолчанию [ListActionsView].
     *
     * @return [ActionsView]
     */
    protected open val actionsView: ActionsView by lazy { createActionsView() }
    /**
     * The colour is resolved with requireContext on first use, which happens in renderState only
     * when the buttons background is enabled.
     */
    private val backgroundColor: Int by lazy { getDefaultColor() }
    private val headerPlugin: SheetHeaderScreenPlugin by lazy { createHeaderPlugin() }
    private val errorPlugin: ErrorScreenPlugin by lazy { createErrorPlugin() }
    private val transition: DeliSheetTransition by lazy { createTransition() }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // The callback is bound to viewLifecycleOwner, so it goes away with the view, and
        // returning true from onBackPressed consumes the press.
        activity?.addBackPressedCallback(viewLifecycleOwner) { onBackPressed() }
        viewBinding.apply {
            recyclerView.run {
                adapter = modulesAdapter
                // An anonymous subclass tells the header plugin after every completed layout pass,
                // so it can react to the recycler's final item positions.
                layoutManager = object : PreCacheVerticalLinearLayoutManager(context) {
                    override fun onLayoutCompleted(state: RecyclerView.State?) {
                        super.onLayoutCompleted(state)
                        headerPlugin.onContentLayoutCompleted()
                    }
                }
                // In Custom mode, item animations are turned off and changes are animated by the
                // delayed transition started in renderState, while Default applies setupDefaults.
                when (transitionMode) {
                    is DeliSheetTransitionMode.Default -> setupDefaults()
                    is DeliSheetTransitionMode.Custom -> disableItemAnimations()
                }
            }

            header.setRightChipClickListener { onRightChipClick() }
            actionsView.setOnActionClickListener {
                onActionClick(it)
            }
            // Old children are cleared first, and the lazily created actionsView, which lives as
            // long as the fragment, is detached from the container of a previous view.
            extraBottomContainer.run {
                removeAllViews()
                (actionsView.parent as? ViewGroup)?.removeView(actionsView)
                addView(actionsView)
            }
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Both flows are collected with viewLifecycleOwner, and each state emission redraws every
        // part of the sheet, not a diff.
        observeFlow(viewModel.stateFlow, viewLifecycleOwner, ::renderState)
        observeFlow(viewModel.commandFlow, viewLifecycleOwner, ::handleCommand)
    }

    override fun onPeekHeightChanged(peekHeight: Int) {
        super.onPeekHeightChanged(peekHeight)
        // The flag is true when the peek reaches the panel height: a peek of 800 with a panel of
        // 800 gives true, and a peek of 600 gives false.
        viewModel.setFullScreenExpanded(peekHeight >= panelHeight)
    }

    override fun onSheetReady() {
        super.onSheetReady()
        // The view model is started only once the sheet reports it is ready.
        viewModel.onInit()
    }

    override fun onStart() {
        super.onStart()
        // The decorator is added in onStart and removed in onStop, so a restarted fragment never
        // has it attached twice.
        viewBinding.recyclerView.addItemDecoration(elevateDecorator)
    }

    override fun onStop() {
        super.onStop()
        viewBinding.recyclerView.removeItemDecoration(elevateDecorator)
    }

    /**
     * In Custom mode, the delayed transition must begin before any view changes, so it captures
     * the start state first.
     */
    private fun renderState(state: DeliSheetViewState) = with(viewBinding) {
        // запускаем отложенный транзишн
        if (transitionMode is DeliSheetTransitionMode.Custom) TransitionManager.beginDelayedTransition(root, transition)

        // Entries that are not UiData are silently dropped before reaching the adapter, and the
        // same happens for buttons.
        modulesAdapter.updateItems(state.contentUiData.filterIsInstance<UiData>())
        header.setData(state.headerData)
        actionsView.submitItems(state.buttonsUiData.filterIsInstance<UiData>())

        // Full shows secondLoader and OnlyContent shows frameLayout, while any other loading state
        // hides both.
        secondLoader.setVisible(state.sheetLoadingState is SheetLoadingState.Full)
        frameLayout.setVisible(state.sheetLoadingState is SheetLoadingState.OnlyContent)

        applyLockState(state.sheetLockState)
        updateBackground(state.background)

        // When the buttons background is disabled, the container turns transparent and the lazy
        // colour is never resolved.
        extraBottomContainer.setBackgroundColor(if (state.isButtonsBackgroundEnabled) backgroundColor else Color.TRANSPARENT)
    }

    private fun handleCommand(command: DeliSheetViewCommand) {
        // ScrollToPosition scrolls smoothly, ScrollToBottom jumps straight to the adapter's last
        // position, and HideKeyboard is deliberately a no-op here.
        when (command) {
            is DeliSheetViewCommand.Close -> hide()
            is DeliSheetViewCommand.ScrollToPosition -> scrollToPosition(command.position, isSmoothScroll = true)
            is DeliSheetViewCommand.ScrollToBottom -> scrollToPosition(modulesAdapter.lastPosition, isSmoothScroll = false)
            is DeliSheetViewCommand.ScrollToPositionWithOffset -> scrollToPositionWithOffset(command.position, command.offset)
            is DeliSheetViewCommand.ShowError -> showError(command)
            is DeliSheetViewCommand.HideKeyboard -> Unit
        }
    }

    /**
     * Back is always consumed, and closing is left to the view model.
     */
    private fun onBackPressed(): Boolean {
        viewModel.onCloseRequested()
        return true
    }

    private fun onRightChipClick() {
        viewModel.onCloseRequested()
    }

    private fun onActionClick(clickData: ClickData) {
        viewModel.onItemClick(clickData)
    }

    private fun onModuleClick(clickData: ClickData) {
        viewModel.onItemClick(clickData)
    }

    private fun scrollToPosition(position: Int, isSmoothScroll: Boolean) {
        // Posting to handler defers the scroll until the current call stack has finished, instead
        // of running it inline.
        handler.post {
            if (isSmoothScroll) {
                viewBinding.recyclerView
                    .smoothScrollToPosition(position)
            } else {
                viewBinding.recyclerView
                    .scrollToPosition(position)
            }
        }
    }

    /**
     * This scroll runs immediately, without posting, and relies on the recycler's layout manager
     * being a LinearLayoutManager.
     */
    private fun scrollToPositionWithOffset(position: Int, offset: Int) {
        (viewBinding.recyclerView.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(position, offset)
    }

    private fun showError(cmd: DeliSheetViewCommand.ShowError) {
        // The error, its action callback and its dismiss action pass through unchanged to the
        // plugin.
        errorPlugin.showError(
            cmd.uiError,
            cmd.onActionClick,
            dismissAction = cmd.dismissAction,
        )
    }

    /**
     * A null background hides the image, and a non-null background makes it visible again.
     */
    private fun updateBackground(background: SheetBackground?) {
        // Leaving early when the background is null keeps the previous drawable and size settings
        // on the hidden image.
        if (background == null) {
            viewBinding.imageView.setVisible(false)
            return
        }

        viewBinding.imageView.apply {
            setVisible(true)
            bindIcon(icon = background.drawable)
            setWidthMode(background.width)
            setHeightMode(background.height)

            // A missing tint colour becomes a transparent tint list rather than clearing the tint.
            imageTintList = ColorStateList.valueOf(background.tintColor ?: Color.TRANSPARENT)
        }
    }

    private fun createTransition(): DeliSheetTransition = DeliSheetTransition()

    /**
     * requireContext means the first access must happen while attached, and that first access is
     * in onBeforeViewRestore.
     */
    private fun createActionsView(): ActionsView = ListActionsView(requireContext())

    /**
     * The elevation dimension is read in pixels and passed as a float.
     */
    private fun createElevateDecorator(): SheetElevateExtraBottomDecorator =
        SheetElevateExtraBottomDecorator(
            elevation = dimenPx(R.dimen.deli_sheet_extra_bottom_elevation).toFloat(),
            extraBottomContainerProvider = { extraBottomContainer },
        )

    /**
     * This needs an attached context when first called, because it uses requireContext.
     */
    @ColorInt
    private fun getDefaultColor(): Int = ContextCompat.getColor(requireContext(), R.color.deli_sheet_buttons_background)

    /**
     * Module clicks from these delegates go through onModuleClick to the view model, the same way
     * action clicks do.
     */
    private fun createModulesAdapter(): ModulesAdapter = ModulesAdapter(
        delegates = getDefaultModules(),
        clickAction = { onModuleClick(it) },
    )

    /**
     * Once the error dialogs are gone the view model's onAttached runs. The context is read
     * lazily, so it can be null after detach.
     */
    private fun createErrorPlugin(): ErrorScreenPlugin = ErrorScreenPlugin(
        onDismiss = { viewModel.onAttached() },
        style = DialogStyle.Sheet,
        contextProvider = { context },
    )

    /**
     * Each getter is a lambda that reads the current binding and sheetBehavior only when called,
     * so the plugin, created once, keeps seeing the views of any recreated view.
     */
    private fun createHeaderPlugin(): SheetHeaderScreenPlugin = SheetHeaderScreenPlugin(
        getRecyclerView = { viewBinding.recyclerView },
        getHeader = { viewBinding.header },
        getExtraBottomContainer = { extraBottomContainer },
        getSheetParent = { this },
        getSheetBehavior = { sheetBehavior },
    )

    /**
     * Дефолтная реализация транзишна: одновременные исчезновение, смена границ и появление
     */
    private class DeliSheetTransition : TransitionSet() {
        init {
            // All three child transitions run at the same time, each lasting 150 ms.
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            setDuration(150L)

            addTransition(Fade(Fade.OUT))
                .addTransition(ChangeBounds())
                .addTransition(Fade(Fade.IN))
        }

        companion object
    }
}
