package ru.belnolor.car.ui.info.view

import android.content.Context
import android.widget.FrameLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarOptionCounterBinding
import ru.belnolor.util.android.extensions.inflateLayout

/**
 * The counter chip of a short option preview (for example "+3"); the binding is only resolved on
 * first access.
 */
internal class CarOptionCounterView(context: Context) : FrameLayout(context) {

    private val viewBinding: ViewCarOptionCounterBinding by viewBinding(ViewCarOptionCounterBinding::bind)

    init {
        inflateLayout(R.layout.view_car_option_counter)
    }

    fun setText(text: String) {
        viewBinding.counterText.text = text
    }
}
