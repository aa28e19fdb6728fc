/*
 * Shows a list of fines and forwards taps on a fine, its pay and info actions, and the error retry
 * to a view model built from this fragment's arguments. onSetup wires the recycler and the retry
 * button, onBind renders each state and event, and onReady starts the view model. State drives the
 * toolbar style and visibility, the list contents, and the error and shimmer visibility. Error
 * events open a screen through the error plugin.
 */
package ru.belnolor.trips.ui.fines

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.FragmentArguments
import base.PlaceholderStyle
import decoration.SpacingDecoration
import extensions.argsOf
import extensions.dimenOf
import extensions.setVisible
import finesadapter.FinesAdapter
import finesdata.FinesItem
import finesmodel.FinesEvent
import finesmodel.FinesState
import finesnav.FinesArgs
import kotlinx.android.synthetic.main.fragment_fines.*
import livedata.observeData
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import plugin.PluginItem
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.trips.presentation.fines.FinesViewModel
import trips.R
import kotlin.LazyThreadSafetyMode

class FinesFragment : PlaceholderStyle(R.layout.fragment_fines) {

    /**
     * Resolved through Koin on first access, with FinesArgs read back from the fragment's
     * arguments, so create must have set them before then. The outer lazy runs once, so the view
     * model is added as a lifecycle observer only once.
     */
    private val viewModel: FinesViewModel by lazy {
        val model = lazy(LazyThreadSafetyMode.NONE) {
            getViewModel(
                qualifier = null,
                state = null,
                owner = { ViewModelOwner.from(this, this) },
                clazz = FinesViewModel::class,
                parameters = { parametersOf(argsOf<FinesArgs>()) },
            )
        }.value
        // The view model follows the fragment's lifecycle.
        lifecycle.addObserver(model)
        model
    }

    /**
     * Each callback only delegates to the view model.
     */
    private val adapter: FinesAdapter by lazy {
        FinesAdapter(
            onFineSelected = { fine: FinesItem -> viewModel.onFineSelected(fine) },
            onFinePay = { fine: FinesItem -> viewModel.onFinePay(fine) },
            onFineInfo = { viewModel.onFineInfo() },
        )
    }

    /**
     * Context is passed as a lambda, so it is read when an error is shown and may be null if the
     * fragment is detached.
     */
    private val errorScreenPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(
            context = { context },
        )
    }

    override fun getPlugins(): List<PluginItem> = listOf(errorScreenPlugin)

    override fun onReady() {
        super.onReady()
        viewModel.onStart()
    }

    override fun onSetup() {
        super.onSetup()
        finesRecycler.run {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside run, adapter would mean the
            // RecyclerView's own property.
            adapter = this@FinesFragment.adapter
            addItemDecoration(
                SpacingDecoration(
                    space = dimenOf(R.dimen.scrollbars_width)
                )
            )
        }
        fullscreenError.setRetryClickListener { viewModel.onRetryClick() }
    }

    override fun onBind() {
        super.onBind()
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed and
        // registers again when the view is recreated.
        viewModel.state
            .observeData(viewLifecycleOwner) { state: FinesState ->
                appBar.setB2bStyle(state.isB2b)
                appBar.setVisible(state.isToolbarVisible)
                // Every state replaces the whole list.
                adapter.setItems(state.fines)
                fullscreenError.setVisible(state.isErrorVisible)
                finesShimmerView.setVisible(state.isShimmerVisible)
            }

        viewModel.events
            .observeData(viewLifecycleOwner) { event: FinesEvent ->
                when (event) {
                    is FinesEvent.Error -> {
                        // The retry action comes from the event itself, unlike the full-screen
                        // error, which always calls onRetryClick.
                        errorScreenPlugin.showError(
                            messageId = event.messageId,
                            onRetry = event.onRetry,
                        )
                    }
                }
            }
    }

    companion object {

        fun create(args: FinesArgs): Fragment {
            // Packs the args into the bundle that argsOf reads when the view model is created.
            return FinesFragment().apply { setArguments(FragmentArguments.toBundle(args)) }
        }
    }
}
