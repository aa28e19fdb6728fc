/*
 * Shows a quiz form task as a grid of selectable items, passing taps and button clicks to
 * QuizFormTaskViewModel and drawing what it sends back. The recycler and click listeners are set
 * up before each view restore. Each restore then attaches insets and observes viewState, which
 * switches between loading and content, and event, which shows errors or starts and cancels the
 * timer. onInit on the view model runs only on the first restore. The view model is built from the
 * start params that newInstance puts into the arguments.
 */
package ru.belnolor.quiz.ui.form_task

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import dev.androidbroadcast.vbpd.viewBindingFragment
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.FragmentQuizFormTaskBinding
import ru.belnolor.quiz.domain.interactor.form_task.QuizFormTaskInteractor
import ru.belnolor.quiz.navigation.param.QuizFormTaskStartParams
import ru.belnolor.quiz.presentation.form_task.state.QuizFormTaskViewCommand
import ru.belnolor.quiz.presentation.form_task.state.QuizFormTaskViewModel
import ru.belnolor.quiz.presentation.form_task.state.QuizFormTaskViewState
import ru.belnolor.quiz.ui.form_task.adapter.FormAdapter
import ru.belnolor.util.android.extensions.disableChangeAnimations
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class QuizFormTaskFragment : BaseFragment(R.layout.fragment_quiz_form_task) {

    /**
     * Both plugins are lazy, so this list holds the same instances the fragment uses directly for
     * errors and insets.
     */
    override val plugins: List<ScreenPlugin> by lazy { listOf(errorPlugin, contentInsetPlugin) }

    private val viewBinding: FragmentQuizFormTaskBinding by viewBindingFragment(FragmentQuizFormTaskBinding::bind)

    /**
     * The view model's parameters come from the fragment's arguments, so the fragment should be
     * created through newInstance.
     */
    private val viewModel: QuizFormTaskViewModel by lifecycleViewModel {
        parametersOf(requireStartParams())
    }

    /**
     * The context is supplied by a lambda, so requireContext runs only when the plugin asks for
     * it.
     */
    private val errorPlugin by lazy { ErrorScreenPlugin { requireContext() } }

    private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }

    /**
     * A tap reports the item's selection state and position; the view model's updated state
     * returns through renderState.
     */
    private val adapter: FormAdapter by lazy {
        FormAdapter(
            onItemClick = { isSelected, position ->
                viewModel.updateAnswer(isSelected, position)
            }
        )
    }

    override fun onViewRestore() {
        super.onViewRestore()
        contentInsetPlugin.attachContentView(viewBinding.root).setInsetsEnabled()
        // Observers are bound to viewLifecycleOwner, so they end with the view and are registered
        // again on the next restore without piling up.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.event.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Running onInit only here keeps a recreated view from starting the task again.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // The adapter is attached here, before the observers in onViewRestore deliver the first
        // state.
        setupRecycler()
        setupClickListeners()
    }

    private fun renderState(state: QuizFormTaskViewState) {
        setLoading(state.isLoading)
        // Items are updated even while loading, but the recycler stays hidden until isLoading is
        // false.
        adapter.updateItems(state.formList)
        viewBinding.recyclerView.setVisible(!state.isLoading)
    }

    private fun setLoading(isLoading: Boolean) = with(viewBinding) {
        viewBinding.contentLayout.setVisible(!isLoading)
        viewClose.closeButton.setVisible(!isLoading)
        button.setVisible(!isLoading)
        progressView.setVisible(isLoading)
    }

    private fun handleCommand(command: QuizFormTaskViewCommand) {
        when (command) {
            is QuizFormTaskViewCommand.ShowError ->
                errorPlugin.showError(command.uiError, command.onActionClick)
            is QuizFormTaskViewCommand.StartTimer ->
                with(command) { viewBinding.timer.startTimer(timeLimit, timerFinishedAction, everySecondAction, lifecycleScope) }
            is QuizFormTaskViewCommand.CancelTimer -> viewBinding.timer.cancelTimer()
        }
    }

    private fun setupRecycler() {
        viewBinding.recyclerView.apply {
            // Span count comes from the interactor's count, so the grid has that many
            // columns; a value below 1 would make GridLayoutManager throw.
            layoutManager = GridLayoutManager(requireContext(), get<QuizFormTaskInteractor>().count)
            adapter = this@QuizFormTaskFragment.adapter
            disableChangeAnimations()
        }
    }

    private fun setupClickListeners() = with(viewBinding) {
        viewClose.closeButton.setThrottledClickListener { viewModel.cancel() }
        // Throttled listeners stop fast repeated taps from reaching cancel or retryClick several
        // times.
        button.setThrottledClickListener { viewModel.retryClick() }
    }

    companion object {
        fun newInstance(params: QuizFormTaskStartParams): Fragment {
            return QuizFormTaskFragment().apply {
                // Storing params in the arguments makes them available to requireStartParams when
                // the view model is created.
                arguments = createArguments(params)
            }
        }
    }
}
