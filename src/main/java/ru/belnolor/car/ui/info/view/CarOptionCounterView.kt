package ru.belnolor.car.ui.info.view

import android.widget.FrameLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.databinding.ViewCarOptionCounterBinding

/**
 * Passes a null context to FrameLayout; the binding is only resolved on first access.
 */
internal class CarOptionCounterView protected constructor() : FrameLayout(null) {

    private val viewBinding: ViewCarOptionCounterBinding by viewBinding(ViewCarOptionCounterBinding::bind)
}
