/*
 * Bottom-sheet screen where the user picks a start date. State from RadarStartViewModel sets the
 * picker's day limit, start date and picked date. The primary action sends the picker's current
 * date back to the view model, and the secondary action asks it to go back. The sheet closes when
 * the view model emits a Close command, which is handed to the activity's back dispatcher.
 */
package ru.belnolor.radar.ui.start

import android.view.View
import androidx.core.view.ViewCompat
import dev.androidbroadcast.vbpd.ViewBindingProperty
import dev.androidbroadcast.vbpd.viewBindingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseSheetFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.radar.R
import ru.belnolor.radar.databinding.FragmentRadarStartBinding
import ru.belnolor.radar.presentation.start.RadarStartViewCommand
import ru.belnolor.radar.presentation.start.RadarStartViewModel
import ru.belnolor.util.android.extensions.applyWindowInsets
import ru.belnolor.util.android.extensions.date.toCalendar

internal class RadarStartFragment : BaseSheetFragment(R.layout.e) {

    companion object {
        fun create(): RadarStartFragment = RadarStartFragment()
    }

    private val viewBindingProperty: ViewBindingProperty<RadarStartFragment, FragmentRadarStartBinding> =
        viewBindingFragment {
            // The binding targets the child view with id d0 inside the fragment view rather than
            // the root. Because of requireView, first access is valid only while the view exists.
            FragmentRadarStartBinding.bind(ViewCompat.requireViewById<View>(requireView(), R.id.d0))
        }
    private val viewBinding: FragmentRadarStartBinding by viewBindingProperty
    private val viewModel: RadarStartViewModel by viewModel()

    override fun onViewRestore() {
        super.onViewRestore()
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again for each new view.
        viewModel.getStateLiveData().observeNotNull(viewLifecycleOwner) { state ->
            viewBinding.startPicker.apply {
                daysLimit = state.maxDaysCount
                setStartDate(state.startDate.toCalendar())
                setPickedDate(state.pickedDate.toCalendar())
            }
        }
        viewModel.getCloseEvent().observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is RadarStartViewCommand.Close -> activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        viewBinding.apply {
            root.applyWindowInsets()
            primaryAction.setThrottledClickListener {
                // Whatever date the picker currently shows is sent, whether or not it was changed.
                viewModel.onDateChanged(startPicker.currentDate)
            }
            secondaryAction.setThrottledClickListener {
                viewModel.onBackPressed()
            }
        }
    }
}
