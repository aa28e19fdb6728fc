/*
 * Shows a status panel for free cars, driven by FreeCarsActionUiState through bind. The init block
 * inflates the layout and sets the background, elevation and layout transition before the binding
 * property is created, because property initializers declared after an init block run after it.
 * bind hides the panel on Gone. On Visible it updates the text, shows the panel, and starts or
 * cancels a delayed loader animation through the injected CoroutineRunner.
 */
package ru.belnolor.cars.ui.view.map_overlay.view.free_cars

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.cars.R
import ru.belnolor.cars.databinding.ViewFreeCarsBinding
import ru.belnolor.cars.presentation.data.FreeCarsActionUiState
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.disableParentClipping
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.coroutine.CoroutineRunner

class FreeCarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), KoinComponent {

    private companion object {
        private const val LOADER_JOB = "loader_job"
    }

    init {
        with(LayoutTransition()) {
            // With CHANGE_DISAPPEARING disabled, siblings do not animate when a child such as the
            // loader is hidden.
            disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            layoutTransition = this
        }
        setBackgroundResource(R.drawable.b)
        inflateLayout(R.layout.f)
        elevation = dimenPx(R.dimen.b).toFloat()
        disableParentClipping()
    }

    /**
     * In the layout editor the binding is made at once, since the layout is already inflated; at
     * runtime it binds on first access to viewBinding.
     */
    private val viewBindingProperty: ViewBindingProperty<FreeCarsView, ViewFreeCarsBinding> = if (isInEditMode) {
        EagerViewBindingProperty(ViewFreeCarsBinding.bind(this))
    } else {
        LazyViewBindingProperty { ViewFreeCarsBinding.bind(it) }
    }

    private val runner: CoroutineRunner by inject()

    private val viewBinding: ViewFreeCarsBinding by viewBindingProperty

    fun bind(data: FreeCarsActionUiState) {
        when (data) {
            is FreeCarsActionUiState.Gone -> {
                // LOADER_JOB is the tag the delayed loader was started with, so cancelling here
                // stops a pending loader from showing after the panel is hidden.
                runner.cancel(LOADER_JOB)
                setVisible(false)
            }

            is FreeCarsActionUiState.Visible -> {
                if (data.loading) {
                    runner.runInScope({
                        // Because of the one-second delay, a load that ends sooner cancels the job
                        // before the loader ever appears.
                        delay(1000L)
                        viewBinding.animationView.setVisible(true)
                    }, logTag = LOADER_JOB)
                } else {
                    runner.cancel(LOADER_JOB)
                    viewBinding.animationView.setVisible(false)
                }
                viewBinding.statusText.text = data.text
                setVisible(true)
            }
        }
    }
}
