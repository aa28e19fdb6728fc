/*
 * Shows a radar search bottom sheet whose texts, loading state and radius come from
 * RadarSearchViewModel, with its buttons forwarding to view model calls. Once the sheet's content
 * view has a real height, that height goes to the view model, the map's bottom padding is set from
 * the guideline, and only then is the view model initialised. Commands from the view model either
 * show an error through the error plugin or move the shared cars map. When the view is destroyed,
 * the map padding is reset to zero.
 */
package ru.belnolor.radar.ui.search

import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseSheetFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.radar.R
import ru.belnolor.radar.databinding.FragmentRadarSearchBinding
import ru.belnolor.radar.databinding.FragmentRadarSearchContainerBinding
import ru.belnolor.radar.presentation.search.RadarSearchViewCommand
import ru.belnolor.radar.presentation.search.RadarSearchViewModel
import ru.belnolor.radar.presentation.search.RadarSearchViewState
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class RadarSearchFragment : BaseSheetFragment(R.layout.b) {

    override val layoutId: Int = R.layout.c

    /**
     * Binds the whole fragment view, so it can only be read while a view exists, because
     * requireView throws otherwise.
     */
    private val viewBinding by viewBinding { fragment: RadarSearchFragment ->
        FragmentRadarSearchBinding.bind(fragment.requireView())
    }

    // The container binding is bound to the R.id.z child of the fragment's root view
    private val rootViewBinding by viewBinding { fragment: RadarSearchFragment ->
        FragmentRadarSearchContainerBinding.bind(
            ViewCompat.requireViewById<View>(fragment.requireView(), R.id.z)
        )
    }

    private val viewModel: RadarSearchViewModel by viewModel()

    /**
     * The lambda reads context each time it is called, not when the plugin is created.
     */
    private val errorScreenPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(contextProvider = { context })
    }

    private val carsMapActionsPublisher: CarsMapActionsPublisher by inject()

    companion object {
        fun newInstance(): Fragment {
            return RadarSearchFragment()
        }
    }

    override val containerId: Int = R.id.B

    override val scrimId: Int = R.id.A

    /**
     * Each read builds a new list, but the list always holds the same lazily created plugin.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(errorScreenPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        // Observers are tied to viewLifecycleOwner, so they stop with the view and are registered
        // again on each restore.
        viewModel.state.observeNotNull(viewLifecycleOwner, ::bindState)
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        viewBinding.apply {
            primaryAction.setThrottledClickListener(onClick = ::onPrimaryClick)
            secondaryAction.setThrottledClickListener(onClick = ::onSecondaryClick)
        }

        // Exactly one of the two branches calls onLayout for each restore: it runs at once if
        // layout is settled, or else on the first layout pass.
        val viewToMeasure = rootViewBinding.content
        if (viewToMeasure.isLaidOut && !viewToMeasure.isLayoutRequested) {
            // Если уже Layout'нули по стандартным правилам
            onLayout(viewToMeasure.height)
        } else {
            // Если еще не лэйаут'нули, ставим listener на OnLayoutChange
            viewToMeasure.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // The listener removes itself before anything else, so later relayouts cannot
                    // publish the padding again or call onInit a second time.
                    view.removeOnLayoutChangeListener(this)
                    onLayout(view.height)
                }
            })
        }
    }

    /**
     * The order matters: the view model gets the height before onInit, and the map padding is
     * taken from the guideline bottom only after content has been laid out.
     */
    private fun onLayout(height: Int) {
        viewModel.updateRootViewHeight(height)

        carsMapActionsPublisher.publishAction(
            CarsMapAction.SetMapPadding(bottom = rootViewBinding.guideline.bottom)
        )

        viewModel.onInit()
    }

    override fun onDestroyView() {
        // Zero bottom padding stops the map from keeping space for a sheet that no longer exists.
        carsMapActionsPublisher.publishAction(
            CarsMapAction.SetMapPadding(bottom = 0)
        )
        super.onDestroyView()
    }

    private fun bindState(state: RadarSearchViewState) {
        with(viewBinding) {
            // Progress and content get opposite visibility, so a loading state hides every text
            // field below.
            progress.setVisible(state.loading)
            content.setVisible(!state.loading)
            corporateLabel.setVisible(state.corporate)
            value.setText(state.title)
            label.setText(state.subtitle)
            subtitle.setText(state.info)
            caption.setText(state.time)
            title.setTextOrHide(state.extra)
            primaryAction.text = state.acceptAction
        }

        // The radius view lives in the container binding, not in the sheet's own binding.
        rootViewBinding.radius.setRadius(state.radius)
    }

    private fun handleCommand(command: RadarSearchViewCommand) {
        when (command) {
            is RadarSearchViewCommand.ShowError -> errorScreenPlugin.showError(
                command.uiError,
                command.onActionClick
            )

            is RadarSearchViewCommand.MoveMap -> carsMapActionsPublisher.publishAction(
                CarsMapAction.SetMapPosition(
                    locations = command.bounds,
                    animated = true,
                    bearing = 0.0,
                    padding = Spaces.space32
                )
            )
        }
    }

    private fun onPrimaryClick() {
        // The primary button is routed to onCloseClick, even though its label comes from
        // state.acceptAction.
        viewModel.onCloseClick()
    }

    override fun resetAndClose() {
        // The base sheet's reset and close goes through the view model's up handling instead of
        // closing directly.
        viewModel.onUpClick()
    }

    private fun onSecondaryClick() {
        viewModel.onRetryStopRadar()
    }
}
