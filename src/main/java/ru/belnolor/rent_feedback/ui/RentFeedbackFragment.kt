/*
 * Shows the feedback flow of one rent as a fragment whose view model is built from the start
 * params in its arguments. The view model drives the whole screen. Its state turns dialog clicks
 * off while loading, and its commands open, change or dismiss the reasons dialog, show the success
 * dialog or show an error. onInit runs once on the first view restore. The observers are attached
 * again on each view restore and are bound to that view's lifecycle.
 */
package ru.belnolor.rent_feedback.ui

import androidx.fragment.app.Fragment
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.delegate.CheckItemViewDelegate
import ru.belnolor.components.view.delegate.SheetTitleViewDelegate
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.rent_feedback.R
import ru.belnolor.rent_feedback.di.RentFeedbackFeatureModule
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.rent_feedback.presentation.RentFeedbackViewCommand
import ru.belnolor.rent_feedback.presentation.RentFeedbackViewModel
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * The rent feedback screen: the reasons sheet, the result sheet and errors, all shown as dialogs
 * over an empty frame. Closing the last dialog leaves the screen.
 */
class RentFeedbackFragment : BaseFragment(R.layout.fragment_rent_feedback) {

    /**
     * The lambda hands this fragment to the feature's Koin module when the module is created.
     */
    override val modules = listOf(RentFeedbackFeatureModule.createModule { this })

    /**
     * Relies on newInstance having put the start params into the arguments, because they become
     * the view model's Koin parameters.
     */
    private val viewModel by lifecycleViewModel<RentFeedbackViewModel> {
        parametersOf(requireStartParams<RentFeedbackStartParams>())
    }

    /**
     * The plugin is lazy, so the view model is first reached when a plugin is used. Item clicks go
     * to onItemClicked, and reaching the end of the dialog stack calls onCloseClicked.
     */
    private val dialogPlugin by lazy {
        DialogScreenPlugin(
            contextProvider = ::getContext,
            style = DialogStyle.Titled,
            viewDelegates = listOf(SheetTitleViewDelegate(), CheckItemViewDelegate(viewModel::onItemClicked)),
            onReachedStackEnd = viewModel::onCloseClicked
        )
    }

    private val errorPlugin by lazy { ErrorScreenPlugin(contextProvider = ::getContext) }

    /**
     * The getter builds a new list on each read, but the two lazy plugins inside it are the same
     * instances every time.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(dialogPlugin, errorPlugin)

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // This runs only on the first view restore, so the form is requested once and not again
        // each time the view is recreated.
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // While the feedback uploads, the sheet takes no clicks.
        viewModel.getState().observeNotNull(viewLifecycleOwner) { state ->
            dialogPlugin.setClickable(!state.loading)
        }
        // Commands are one-off events, and each branch passes its payload unchanged to the
        // matching plugin call.
        viewModel.getCommands().observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is RentFeedbackViewCommand.ShowReasonsDialog -> dialogPlugin.showItems(
                    data = command.uiItems,
                    clickAction = command.clickAction,
                    cancelable = command.cancelable
                )
                is RentFeedbackViewCommand.ChangeDialog -> dialogPlugin.setItems(command.uiItems)
                is RentFeedbackViewCommand.CloseReasonsDialog -> dialogPlugin.dismissDialog()
                is RentFeedbackViewCommand.ShowSuccessDialog -> dialogPlugin.showTitledDialog(
                    data = command.data,
                    clickAction = command.clickAction
                )
                is RentFeedbackViewCommand.ShowError -> errorPlugin.showError(
                    command.uiError,
                    command.onActionClick
                )
            }
        }
    }

    companion object {
        /**
         * The params travel in the arguments through toBundle, and requireStartParams reads them
         * back when the view model is created.
         */
        fun newInstance(params: RentFeedbackStartParams): Fragment =
            RentFeedbackFragment().apply { arguments = params.toBundle() }
    }
}
