/*
 * Shows a quiz screen where the player answers a number task by picking digits from a grid while
 * already correct answers appear in a horizontal strip. The view model is built through Koin from
 * the start params stored in the arguments. Its state stream sets what is visible and fills both
 * lists. Its command stream drives the timer, vibration and the error screen. onBeforeViewRestore
 * sets up the lists and the close button, onViewRestore subscribes to the view model, and
 * onFirstViewRestore starts loading.
 */
package ru.belnolor.quiz.ui.number_task

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.FragmentQuizNumberTaskBinding
import ru.belnolor.quiz.domain.interactor.number_task.QuizNumberTaskInteractor
import ru.belnolor.quiz.navigation.param.QuizNumberTaskStartParams
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewCommand
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewModel
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewState
import ru.belnolor.quiz.ui.number_task.adapter.CorrectAnswerAdapter
import ru.belnolor.quiz.ui.number_task.adapter.NumberAdapter
import ru.belnolor.util.android.extensions.disableOverScroll
import ru.belnolor.util.android.extensions.getStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.service.VibratorService

/**
 * Экран викторины с типом NumberTask.
 */
class QuizNumberTaskFragment :
    BaseFragment(R.layout.e) {

    private val viewBinding: FragmentQuizNumberTaskBinding by viewBinding(FragmentQuizNumberTaskBinding::bind)

    /**
     * The first access both resolves the view model and adds it as a lifecycle observer, so the
     * lazy wrapper makes sure it is registered only once.
     */
    private val viewModel by lazy { createViewModel() }

    private val errorPlugin by lazy { createErrorPlugin() }

    /**
     * Built from the lazy errorPlugin and contentInsetPlugin, so the plugins in this list are the
     * same instances that handleCommand and onViewRestore use.
     */
    private val screenPlugins by lazy { createScreenPlugins() }

    private val vibratorService by inject<VibratorService>()

    private val correctAnswerAdapter by lazy { createCorrectAnswerAdapter() }

    private val numberAdapter by lazy { createNumberAdapter() }

    private val contentInsetPlugin by lazy { createContentInsetPlugin() }

    override val plugins: List<ScreenPlugin> get() = screenPlugins

    private fun createViewModel(): QuizNumberTaskViewModel {
        // Reading value forces the Koin delegate to resolve, passing the start params as the
        // injection parameter.
        return viewModel<QuizNumberTaskViewModel> {
            createParametersHolder()
        }.value.also { lifecycle.addObserver(it) }
    }

    private fun createErrorPlugin(): ErrorScreenPlugin {
        // The lambda calls requireContext only when the plugin asks for a context, which throws if
        // the fragment is not attached at that moment.
        return ErrorScreenPlugin(contextProvider = { requireContext() })
    }

    private fun createScreenPlugins(): List<ScreenPlugin> {
        return listOf(
            errorPlugin,
            contentInsetPlugin
        )
    }

    private fun createParametersHolder(): ParametersHolder {
        return parametersOf(getStartParams())
    }

    private fun createContentInsetPlugin() = ContentInsetScreenPlugin()

    private fun createCorrectAnswerAdapter() = CorrectAnswerAdapter()

    private fun createNumberAdapter() = NumberAdapter(::onNumberChanged)

    /**
     * Called by NumberAdapter for each change of the chosen number; the pair is passed on
     * unchanged.
     */
    private fun onNumberChanged(number: Int, hint: String) {
        viewModel.submitAnswer(number, hint)
    }

    /**
     * While loading, only the progress view shows and the content and close button are hidden.
     * Once loaded, each list shows only if its data is non-empty.
     */
    private fun observeState(state: QuizNumberTaskViewState) = viewBinding.run {
        progressView.setVisible(state.isLoading)
        contentLayout.setVisible(!state.isLoading)
        viewClose.closeButton.setVisible(!state.isLoading)

        // The adapter is updated even when the list is empty, so old items do not stay behind a
        // hidden view.
        correctAnswerAdapter.updateItems(state.numberCorrectAnswerUiDataList)
        recyclerView.setVisible(state.numberCorrectAnswerUiDataList.isNotEmpty())

        numberAdapter.updateItems(state.numbersUiDataList)
        optionsRecyclerView.setVisible(state.numbersUiDataList.isNotEmpty())
    }

    private fun handleCommand(command: QuizNumberTaskViewCommand) {
        // The timer runs in the fragment's lifecycleScope, so it is cancelled when the fragment is
        // destroyed even without a CancelTimer command.
        when (command) {
            is QuizNumberTaskViewCommand.StartTimer -> viewBinding.timer.startTimer(
                seconds = command.timeLimit,
                onTimerFinished = command.timerFinishedAction,
                onCountdownTick = command.everySecondAction,
                coroutineScope = lifecycleScope
            )
            is QuizNumberTaskViewCommand.VibrationEffect -> vibratorService.vibrate(command.timeMs)
            is QuizNumberTaskViewCommand.ShowError -> errorPlugin.showError(
                uiError = command.uiError,
                onActionClick = command.onActionClick
            )
            is QuizNumberTaskViewCommand.CancelTimer -> viewBinding.timer.cancelTimer()
        }
    }

    private fun setupRecyclerViews() = viewBinding.run {
        recyclerView.apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                requireContext(),
                androidx.recyclerview.widget.RecyclerView.HORIZONTAL,
                false
            )
            adapter = correctAnswerAdapter
            disableOverScroll()
        }

        optionsRecyclerView.apply {
            // The span count equals numberLength, so a numberLength of 4 lays the options out in
            // four columns; a value below 1 makes GridLayoutManager throw.
            layoutManager = androidx.recyclerview.widget.GridLayoutManager(
                requireContext(),
                get<QuizNumberTaskInteractor>().numberLength
            )
            adapter = numberAdapter
            disableOverScroll()
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        contentInsetPlugin.attachContentView(viewBinding.root).setInsetsEnabled()
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are added
        // again each time the view is restored.
        viewModel.state.observeNotNull(viewLifecycleOwner, ::observeState)
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Called only on the first restore, so a recreated view reuses the existing state instead
        // of starting again.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        setupRecyclerViews()
        viewBinding.viewClose.closeButton.setThrottledClickListener { viewModel.cancelQuiz() }
    }

    companion object {

        /**
         * Создает экран.
         */
        fun newInstance(
            params: QuizNumberTaskStartParams
        ): Fragment = QuizNumberTaskFragment().apply {
            // These arguments are what getStartParams reads back in createParametersHolder.
            arguments = createArguments(params)
        }
    }
}
