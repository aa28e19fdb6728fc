/*
 * Groups the radar parameter controls (a distance seek bar, a switch, two value fields and a
 * title) and passes each listener setter through to its child view. setData pushes a
 * RadarParamsUiData into every child and then drives the loading indicator, which is why it
 * suspends: showing the loader can wait one second before it decides. The volatile loaderShown
 * flag is shared between overlapping showLoader calls, so a hide that arrives during that wait
 * wins.
 */
package ru.belnolor.radar.ui.setup.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.radar.R
import ru.belnolor.radar.databinding.ViewRadarParamsBinding
import ru.belnolor.radar.presentation.setup.data.RadarParamsUiData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible

internal class RadarParamsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), KoinComponent {

    private val viewBindingProperty: ViewBindingProperty<RadarParamsView, ViewRadarParamsBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ViewRadarParamsBinding.bind(this))
        } else {
            LazyViewBindingProperty { ViewRadarParamsBinding.bind(it) }
        }
    private val viewBinding: ViewRadarParamsBinding by viewBindingProperty

    /**
     * A pending show sets it true and a hide clears it; it is read after the delay to decide
     * visibility.
     */
    @Volatile
    private var loaderShown = true

    init {
        setBackgroundResource(R.drawable.a)
        inflateLayout(R.layout.i)
    }

    // The progress appears only after a delay; a hide request during the delay keeps it hidden.
    private suspend fun showLoader(show: Boolean) {

        if (!show) {
            loaderShown = false
            viewBinding.progressView.setVisible(false)
            return
        }

        // A show request while the progress view is already visible keeps it visible without
        // another delay.
        if (viewBinding.progressView.visibility == VISIBLE) {
            loaderShown = true
            viewBinding.progressView.setVisible(true)
            return
        }

        loaderShown = true
        // Example: a show starts the wait, a hide 400 ms later sets the flag false and hides the
        // view, and when the wait ends the view is set hidden again.
        delay(1000)
        viewBinding.progressView.setVisible(loaderShown)
        // Cleared after each delayed decision so the flag is not left true once this show has
        // finished.
        loaderShown = false
    }

    fun setClickListener(function: () -> Unit) {
        viewBinding.switchView.setOnClickListener { function.invoke() }
    }

    /**
     * Throttled clicks on the field that setData fills with searchDuration.
     */
    fun setDebouncedClickOne(click: () -> Unit) {
        viewBinding.firstFieldView.setThrottledClickListener { click.invoke() }
    }

    fun setClickHandler(click: () -> Unit) {
        viewBinding.titleView.setClickHandler(click)
    }

    /**
     * Throttled clicks on the field that setData fills with searchStart.
     */
    fun setDebouncedClickTwo(click: () -> Unit) {
        viewBinding.secondFieldView.setThrottledClickListener { click.invoke() }
    }

    fun setChangeListener(change: ((Int) -> Unit)?) {
        // The seek view reports one-based values, not raw progress.
        viewBinding.distanceSeekView.setChangeListener(change)
    }

    suspend fun setData(data: RadarParamsUiData) {
        with(viewBinding) {
            distanceSeekView.setData(data.distanceSeekUiData)
            switchView.switch = data.autoBookSwitch
            secondFieldView.setValue(data.searchStart)
            firstFieldView.setValue(data.searchDuration)
            // Called last because it may suspend for the delay, so the other children are already
            // updated by then.
            showLoader(data.loading)
        }
    }
}
