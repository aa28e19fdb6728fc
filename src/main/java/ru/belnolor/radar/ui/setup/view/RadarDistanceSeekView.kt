/*
 * Shows a seek bar whose zero-based progress stands for one-based values and reports user moves
 * through an optional callback. setData subtracts one when it fills the range and position, and
 * the listener adds one back, so callers only ever see one-based values. Progress set by setData
 * never reaches the callback, because only user-driven changes are forwarded.
 */
package ru.belnolor.radar.ui.setup.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.radar.R
import ru.belnolor.radar.databinding.ViewRadarDistanceSeekBinding
import ru.belnolor.radar.presentation.setup.data.RadarDistanceSeekUiData
import ru.belnolor.util.android.extensions.inflateLayout

internal class RadarDistanceSeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * In edit mode the binding is created at once; otherwise it is bound on first access, which
     * happens in init after the layout is inflated.
     */
    private val viewBindingProperty: ViewBindingProperty<RadarDistanceSeekView, ViewRadarDistanceSeekBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ViewRadarDistanceSeekBinding.bind(this))
        } else {
            LazyViewBindingProperty { ViewRadarDistanceSeekBinding.bind(it) }
        }
    private val viewBinding: ViewRadarDistanceSeekBinding by viewBindingProperty

    private var changeListener: ((Int) -> Unit)? = null

    fun setChangeListener(change: ((Int) -> Unit)?) {
        changeListener = change
    }

    init {
        inflateLayout(R.layout.f)
        with(viewBinding) {
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress 0 maps to value 1, so a bar with max 29 reports values 1 to 30.
                    if (fromUser) changeListener?.invoke(progress + 1)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Nothing
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Nothing
                }
            })
        }
    }

    fun setData(data: RadarDistanceSeekUiData) {
        with(viewBinding) {
            maxLabel.text = data.selectedLabel
            // For example walkTimeMax 30 gives max 29, and selectedValue 5 gives progress 4; max
            // is set first so the new progress is not clamped to the old range.
            seekBar.max = data.walkTimeMax - 1
            seekBar.progress = data.selectedValue - 1
        }
    }
}
