/*
 * Shows a quiz description as a list with a submit button, driven by a QuizDescriptionViewModel.
 * The view model gets its start params from the fragment arguments through Koin parameters.
 * onBeforeViewRestore sets up the RecyclerView and the click handlers, onViewRestore subscribes to
 * state, and onFirstViewRestore calls onInit. newInstance is the way to create the fragment,
 * because it stores the params that the view model reads.
 */
package ru.belnolor.quiz.ui.description

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBindingFragment
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.FragmentQuizDescriptionBinding
import ru.belnolor.quiz.navigation.param.QuizDescriptionStartParams
import ru.belnolor.quiz.presentation.description.state.QuizDescriptionViewModel
import ru.belnolor.quiz.ui.description.adapter.QuizDescriptionAdapter
import ru.belnolor.util.android.extensions.requireStartParams

internal class QuizDescriptionFragment : BaseFragment(R.layout.b) {

    private val viewBinding by viewBindingFragment(FragmentQuizDescriptionBinding::bind)

    /**
     * The start params are read from the arguments that newInstance set, then passed to the view
     * model definition through parametersOf.
     */
    private val viewModel: QuizDescriptionViewModel by lifecycleViewModel { parametersOf(requireStartParams<QuizDescriptionStartParams>()) }

    private val adapter by lazy { QuizDescriptionAdapter() }

    override fun onViewRestore() {
        super.onViewRestore()

        // Each non-null state replaces the adapter items and the button text together, so the list
        // and the button stay in step.
        viewModel
            .stateLiveData
            .observeNotNull(viewLifecycleOwner) { state ->
                adapter.updateItems(state.uiDataList)
                viewBinding.submitButton.text = state.buttonText
            }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Only on the first view restore, unlike the observer above.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            // Both buttons use throttled listeners, so rapid taps do not fire repeated finish or
            // next-step calls.
            viewClose.closeButton.setThrottledClickListener { viewModel.finishQuiz() }
            submitButton.setThrottledClickListener { viewModel.openNextStep() }
        }
    }

    companion object {

        fun newInstance(startParams: QuizDescriptionStartParams): Fragment {
            val fragment: Fragment = QuizDescriptionFragment()
            // These arguments are where requireStartParams later finds the params.
            fragment.arguments = startParams.toBundle()
            return fragment
        }
    }
}
