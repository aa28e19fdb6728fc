/*
 * Hosts a modal quiz dialog whose content comes from a QuizDialogViewModel built with the start
 * params read from the fragment arguments. On the first view restore the view model is
 * initialized, and on each view restore its ShowDialog commands are observed and handed to a
 * DialogScreenPlugin, which shows the items with the command's click action. Button clicks go back
 * to the view model's onItemClick.
 */
package ru.belnolor.quiz.ui.dialogs

import androidx.fragment.app.Fragment
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.quiz.R
import ru.belnolor.quiz.presentation.dialogs.QuizDialogViewCommand
import ru.belnolor.quiz.presentation.dialogs.QuizDialogViewModel
import ru.belnolor.quiz.ui.view.QuizColoredButtonViewDelegate
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.utils.recycler.ClickData

internal class QuizDialogFragment : BaseFragment(R.layout.fragment_quiz_dialog) {

    companion object {
        fun newInstance(params: QuizDialogStartParams): Fragment {
            // The start params travel in the arguments bundle so that requireStartParams can read
            // them back when the view model is created.
            return QuizDialogFragment().also { it.arguments = params.toBundle() }
        }
    }

    private val viewModel by lifecycleViewModel<QuizDialogViewModel> { parametersOf(requireStartParams()) }

    /**
     * Lazy, so one plugin instance is created on first use, and that same instance is returned by
     * plugins and used for showItems.
     */
    private val plugin by lazy { createPlugin(this) }

    override val plugins: List<DialogScreenPlugin> get() = listOf(plugin)

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.commands.observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is QuizDialogViewCommand.ShowDialog -> plugin.showItems(command.uiData, command.clickAction)
            }
        }
    }

    /**
     * Not cancelable: the dialog closes only through a button, whose click goes to onItemClick
     * with a null second argument.
     */
    private fun createPlugin(quizDialogFragment: QuizDialogFragment) = DialogScreenPlugin(
        contextProvider = { quizDialogFragment.context },
        style = DialogStyle.Modal,
        viewDelegates = listOf(QuizColoredButtonViewDelegate { clickData ->
            quizDialogFragment.viewModel.onItemClick((clickData as? ClickData)?.dataId, null)
        }),
        cancelable = false
    )
}
