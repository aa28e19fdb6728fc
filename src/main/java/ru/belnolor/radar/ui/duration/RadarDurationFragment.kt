/*
 * Wires the duration sheet to RadarDurationViewModel. Picker changes and both buttons report to
 * the view model, and its state and commands come back through observers. Listeners are set in
 * onBeforeViewRestore and onInit runs in onFirstViewRestore. The observers are registered in
 * onViewRestore against viewLifecycleOwner, so they stop when the view is destroyed.
 */
package ru.belnolor.radar.ui.duration

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseSheetFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.radar.R
import ru.belnolor.radar.databinding.FragmentRadarDurationBinding
import ru.belnolor.radar.presentation.duration.RadarDurationViewCommand
import ru.belnolor.radar.presentation.duration.RadarDurationViewModel

/**
 * The search duration sheet the radar router opens: hours and minutes on the picker, accepted only
 * when not zero; it closes the way the start time sheet does, through the back dispatch.
 */
internal class RadarDurationFragment : BaseSheetFragment(R.layout.fragment_radar_duration) {

    companion object {
        fun newInstance(): Fragment = RadarDurationFragment()
    }

    /**
     * The binding is built from requireView, so it can only be used while the fragment has a view.
     */
    private val viewBinding by viewBinding { fragment: RadarDurationFragment ->
        FragmentRadarDurationBinding.bind(fragment.requireView())
    }

    private val viewModel: RadarDurationViewModel by viewModel()

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            durationPicker.onTimePicked = viewModel::updateDuration
            // The accept click reads pickedTime at click time, so the view model gets what the
            // picker shows at that moment, not the last value sent through onTimePicked.
            primaryAction.setThrottledClickListener { viewModel.acceptDuration(durationPicker.pickedTime) }
            secondaryAction.setThrottledClickListener { viewModel.cancel() }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.getViewState().observeNotNull(viewLifecycleOwner) { state ->
            viewBinding.primaryAction.isEnabled = state.acceptEnabled
        }
        // Close goes through the activity's back dispatcher and does nothing when the fragment has
        // no activity. InjectDuration sets the picker's value from the view model.
        viewModel.getCommands().observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is RadarDurationViewCommand.Close -> activity?.onBackPressedDispatcher?.onBackPressed()
                is RadarDurationViewCommand.InjectDuration -> viewBinding.durationPicker.pickedTime = command.duration
            }
        }
    }
}
