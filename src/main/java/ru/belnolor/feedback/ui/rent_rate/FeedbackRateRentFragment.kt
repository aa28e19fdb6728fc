/*
 * Shows the rent rating screen as a full-height sheet list. Star and chip clicks go to the view
 * model's onItemClick, and the view model answers with commands that either show an error or
 * attach or detach the keyboard plugin. Both plugins are lazy, so createExtraBehaviors registers
 * the same instances that handleCommand later drives. onBeforeViewRestore prepares the keyboard
 * plugin and the list's touch listener, and onViewRestore starts observing commands.
 */
package ru.belnolor.feedback.ui.rent_rate

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetTransitionMode
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.design_system.components.stars_group.delegate.StarsGroupViewDelegate
import ru.belnolor.design_system.components.text_input_holder.helper.findEditTextById
import ru.belnolor.design_system.compose.chip.group.multiline.ChipMultiLineGroupDelegate
import ru.belnolor.feedback.di.FeedbackRateRentModule
import ru.belnolor.feedback.navigation.params.FeedbackRateRentStartParams
import ru.belnolor.feedback.presentation.rent_rate.FeedbackRateRentViewCommand
import ru.belnolor.feedback.presentation.rent_rate.FeedbackRateRentViewModel
import ru.belnolor.feedback.ui.rent_rate.view.FeedbackRateRentStubViewDelegate
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

internal class FeedbackRateRentFragment : DeliSheetFragment(
    heightMode = SingleSheetFragment.HeightMode.Full,
    transitionMode = DeliSheetTransitionMode.Custom,
) {

    override val viewModel by lifecycleViewModel<FeedbackRateRentViewModel>()

    /**
     * Lazy, so one instance is shared by the plugin list and by error commands.
     */
    private val errorPlugin by lazy { createErrorPlugin() }

    private val keyboardPlugin by lazy { createKeyboardPlugin() }

    /**
     * Built once per fragment, on the first read of modules; reading the start params needs the
     * arguments set by newInstance.
     */
    private val paramItems by lazy { createParamItems() }

    private fun createErrorPlugin(): ErrorScreenPlugin = ErrorScreenPlugin(style = DialogStyle.Sheet) {
        context
    }

    /**
     * Reports each keyboard visibility change to the view model.
     */
    private fun createKeyboardPlugin(): KeyboardScreenPlugin {
        return KeyboardScreenPlugin(
            containerView = { viewBinding.root },
            onKeyboardVisibilityChanged = { visible -> viewModel.onKeyboardVisibilityChanged(visible) },
        )
    }

    private fun createParamItems(): List<Module> {
        return listOf(FeedbackRateRentModule.module(getStartParams<FeedbackRateRentStartParams>()))
    }

    /**
     * Supplies the adapter delegates for the list; star and chip clicks both reach the same
     * onItemClick call with their ClickData unchanged.
     */
    override fun getDefaultModules(): List<AdapterDelegate> {
        return listOf(
            FeedbackRateRentStubViewDelegate(),
            StarsGroupViewDelegate(::onStarsClicked),
            ChipMultiLineGroupDelegate(::onChipClicked),
        )
    }

    private fun onStarsClicked(data: ClickData) {
        viewModel.onItemClick(data)
    }

    private fun onChipClicked(data: ClickData) {
        viewModel.onItemClick(data)
    }

    /**
     * Written as a when expression of type Unit with no else branch, so a new command subtype
     * fails to compile until it is handled here.
     */
    private fun handleCommand(command: FeedbackRateRentViewCommand): Unit = when (command) {
        is FeedbackRateRentViewCommand.ShowError -> errorPlugin.showError(
            uiError = command.uiError,
            onActionClick = command.onActionClick,
            dismissAction = command.onDismissAction,
        )
        is FeedbackRateRentViewCommand.ToggleKeyboard -> with(keyboardPlugin) {
            if (command.show) {
                // Focus the requested input if it can be found, otherwise fall back to the root view
                val view = command.areaId?.let { viewBinding.recyclerView.findEditTextById(it) } ?: requireView()
                attachToView(view)
            } else {
                detachFromView()
            }
        }
    }

    private fun onFragmentTouch(v: View, event: MotionEvent): Boolean {
        // Only the down event asks for the keyboard, so a scroll gesture makes one request rather
        // than one per move event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            viewModel.requestKeyboard()
        }
        // Returning false leaves every touch to the list, so it still scrolls and handles clicks.
        return false
    }

    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return listOf(errorPlugin, keyboardPlugin)
    }

    override val modules: List<Module> get() = paramItems

    override fun onViewRestore() {
        super.onViewRestore()
        // Bound to viewLifecycleOwner, so the subscription follows the view rather than the
        // fragment.
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        keyboardPlugin.applyWhenLaidOut()
        // This replaces any touch listener set earlier on the list view.
        viewBinding.recyclerView.setOnTouchListener(::onFragmentTouch)
    }

    override fun onHidden() {
        // Runs on every hide, so leaving the sheet without sending always goes through
        // cancelIfNotSent.
        viewModel.cancelIfNotSent()
        super.onHidden()
    }

    companion object {

        /**
         * Start params travel in the fragment arguments, and getStartParams reads them back when
         * the Koin module is built.
         */
        fun newInstance(params: FeedbackRateRentStartParams): Fragment {
            return FeedbackRateRentFragment().apply { arguments = params.toArguments() }
        }
    }
}
