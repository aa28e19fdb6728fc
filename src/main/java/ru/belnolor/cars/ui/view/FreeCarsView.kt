/*
 * Map panel that shows a label for the free-cars action and hides itself when the state is Gone.
 * While a Visible state reports loading, the loader appears only after a one-second delay, run as
 * a keyed job on an injected CoroutineRunner. A later non-loading or Gone state cancels that job
 * by its key, so a load that finishes within a second never shows the loader.
 */
package ru.belnolor.cars.ui.view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.cars.R
import ru.belnolor.cars.databinding.ViewFreeCarsBinding
import ru.belnolor.cars.presentation.data.FreeCarsActionUiState
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setupView
import ru.belnolor.util.coroutine.CoroutineRunner

class FreeCarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), KoinComponent {

    init {
        // Layout changes animate, except the change-disappearing transition, so other children do
        // not animate when a child is removed or hidden.
        layoutTransition = LayoutTransition().apply {
            disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        }

        setBackgroundResource(R.drawable.map_panel_background)
        inflateLayout(R.layout.view_free_cars)

        elevation = dimenPx(R.dimen.map_panel_elevation)

        setupView()
    }

    // Bound after the layout has been inflated above
    private val viewBinding: ViewFreeCarsBinding by viewBinding(ViewFreeCarsBinding::bind)

    /**
     * Koin's inject resolves lazily, so the runner is first looked up inside bind.
     */
    private val runner by inject<CoroutineRunner>()

    fun bind(data: FreeCarsActionUiState) {
        when (data) {
            is FreeCarsActionUiState.Visible -> {
                if (data.isLoading) runner.launch(
                    jobKey = LOADER_JOB_TAG,
                    block = {
                        delay(1000)
                        viewBinding.loader.setVisible(true)
                    }
                ) else {
                    // The pending delayed job is cancelled before hiding, otherwise it could show
                    // the loader after loading has ended.
                    runner.cancelJob(LOADER_JOB_TAG)
                    viewBinding.loader.setVisible(false)
                }
                // The label is updated in both loading and non-loading states.
                viewBinding.label.text = data.text
                setVisible(true)
            }
            is FreeCarsActionUiState.Gone -> {
                // Loader visibility is left as it was; hiding the whole view covers it.
                runner.cancelJob(LOADER_JOB_TAG)
                setVisible(false)
            }
        }
    }

    private companion object {
        const val LOADER_JOB_TAG = "loader_job"
    }
}
